/*
 * Shows which receivers a sent message has reached, as an expandable list with a sending group and
 * a finished group. onCreateView reads the current message from MessageManager2, sets up the top
 * bar and sends a status request to the server. The reply arrives later in initData, which writes
 * each receiver's status back through MessageManager2 and then calls setupList to build the groups
 * and bind the adapter. titles, groups, arrow and statusPopup are package-visible state that the
 * adapter and the listener classes read and write. Tapping certain items in the second group opens
 * a single reused popup beside them.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.protocol.MessageStateRequest;
import com.obnolio.microschool.protocol.MessageStatus;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class MessageStateScreen extends BaseFragment {

	public static final String TAG = MessageStateScreen.class
			.getCanonicalName();
	private ContactCache accountManager;
	private Context context;
	private Message2 messageStore;
	private ExpandableListView list;
	/**
	 * Header texts, index-aligned with groups; built by buildGroups and read by the adapter.
	 */
	List<String> titles;
	/**
	 * Index 0 holds attachments with fileType 0, 1 or 3, and index 1 holds those with 4 or 5;
	 * attachments with any other fileType appear in neither.
	 */
	List<List<MessageAttachment>> groups;
	// 定义弹出框
	PopupWindow statusPopup;
	/**
	 * Arrow of the last tapped group header, set by GroupClickListener; it stays null until the
	 * first tap, which is why the expand and collapse listeners check it.
	 */
	ImageView arrow;

	private MessageManager2 messageManager;

	private MessageStateAdapter adapter;
	private View popupView;

	/**
	 * Popup width in pixels, read from a dimension resource; it is also the leftward shift used
	 * when the popup opens on the left.
	 */
	private int popupWidth;

	/**
	 * Pixel amount added to the popup's vertical offset; see showStatusPopup.
	 */
	private int popupOffset;

	public MessageStateScreen() {
		arrow = null;
		statusPopup = null;
		popupView = null;
		popupWidth = 0;
		popupOffset = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(LayoutIds.group_message_state,
				container, false);

		context = rootLayout.getContext();
		messageManager = MessageManager2.getInstance();
		accountManager = ContactCache.getInstance();
		messageStore = messageManager.getCurrentMessage();

		TopBar topBar = (TopBar) rootLayout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		// The title shows the total attachment count of the current message, taken before any
		// status reply has arrived.
		topBar.getTilte().setText(
				context.getText(StringResources.msg_state) + "("
						+ messageStore.attachments.size() + "人)");
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new BackClickListener7(this));
		popupWidth = getResources().getDimensionPixelSize(
				DimenIds.msg_mass_status_pop_window_width);
		popupOffset = getResources().getDimensionPixelSize(
				DimenIds.msg_mass_status_offset);
		list = (ExpandableListView) rootLayout
				.findViewById(ViewIds.message_state_list);

		// The list gets no adapter here; it is set up only when the reply reaches initData.
		requestStatus();
		return rootLayout;
	}

	/**
	 * When the network is not ready, no request is sent and no progress is shown, so the list
	 * stays empty.
	 */
	private void requestStatus() {
		// 检查网络
		if (!isNetworkReady())
			return;
		showProgressById(StringResources.msg_mass_status_loading, true, true);
		requestMessageState2();
	}

	/**
	 * Rebuilds groups from the current message and binds a fresh adapter, then expands every group
	 * before the expand and collapse listeners are attached, so the initial expansion leaves arrow
	 * untouched.
	 */
	private void setupList() {
		buildGroups();
		adapter = new MessageStateAdapter(this, engine.getContext());
		list.setAdapter(adapter);
		list.setGroupIndicator(null);

		// Before any group is expanded, getCount counts only the headers, two here, so the loop
		// covers every group index.
		int count = list.getCount();
		for (int i = 0; i < count; i++) {
			list.expandGroup(i);
		}

		list.setOnGroupCollapseListener(new GroupCollapseListener(this));
		list.setOnGroupExpandListener(new GroupExpandListener(this));

		list.setOnGroupClickListener(new GroupClickListener(this));

		list.setOnChildClickListener(new ChildClickListener(this));
	}

	private void buildGroups() {
		titles = new ArrayList<String>();
		groups = new ArrayList<List<MessageAttachment>>();
		List<MessageAttachment> sendingList = new ArrayList<MessageAttachment>();
		List<MessageAttachment> sentList = new ArrayList<MessageAttachment>();

		// Each attachment is sorted by fileType; e.g. type 3 goes to the first list, type 5 to the
		// second, and type 2 to neither.
		for (MessageAttachment status : messageStore.attachments) {
			if (status.fileType == 0 || status.fileType == 1
					|| status.fileType == 3) {
				sendingList.add(status);
			}

			if (status.fileType == 4 || status.fileType == 5) {
				sentList.add(status);
			}
		}

		// 这里需要注意的是分组和详细信息都是通过groups.add()来添加的.
		groups.add(sendingList);
		// The order matters: the adapter and StatusItemClickListener treat index 1 as the finished
		// group.
		groups.add(sentList);
		// Each header is made of a label, the list size and a unit; e.g. five sending attachments
		// give the sending label, then the count 5 and the person unit in brackets.
		titles.add(context.getString(StringResources.sending) + "("
				+ sendingList.size() + context.getString(StringResources.person)
				+ ")");
		titles.add(context.getString(StringResources.send_finish) + "("
				+ sentList.size() + context.getString(StringResources.person)
				+ ")");
	}

	/**
	 * Builds a status request keyed by the current message's receiverId, serializes it and sends
	 * it only when serialization returned data; a null result sends nothing.
	 */
	private void requestMessageState2() {
		LogUtil.logDebug("dcc", "requestMessageState() msgId="
				+ messageManager.getCurrentMessage().receiverId);
		MessageStateRequest request = new MessageStateRequest();
		request.command = 8473;
		request.messageID = messageManager.getCurrentMessage().receiverId;
		byte[] data = request.toBytes();

		if (data != null) {
			ServiceRequest serviceRequest = new ServiceRequest(1, 0L, data);
			engine.sendRequest(serviceRequest);
		}

	}

	@Override
	public void showProgressById(int resId, boolean cancelAble, boolean outSize) {
		// Resolves the string resource here so that the base progress call receives text.
		this.showProgress(getString(resId), cancelAble, outSize);
	}

	/**
	 * Handles the server reply stored in the bundle under pack; progress is dismissed for any
	 * packet, but only a MessageStateRequest reply is acted on.
	 */
	@Override
	public void initData(Bundle msgBundle) {
		LogUtil.logDebug("dcc", "MessageStateScreen handleMessage");

		Packet resp = (Packet) msgBundle.get("pack");
		this.dismissProgress();

		if (resp instanceof MessageStateRequest) {
			MessageStateRequest pro = (MessageStateRequest) resp;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode
					+ ", pro.errorInfo=" + pro.errorInfo);

			// Code 0 takes the update path; any other code shows the server's errorInfo as a toast
			// and leaves the list unbuilt.
			if (pro.errorCode == 0) {

				MessageStatus[] msgStatuses = pro.status;
				if (msgStatuses != null && msgStatuses.length > 0) {
					LogUtil.logDebug("dcc", "msgStatuses.length="
							+ msgStatuses.length);

					// Status written per receiver: not received gives 3, received with a reply
					// gives 5 plus the reply content, and received without one gives 4.
					for (int i = 0; i < msgStatuses.length; i++) {
						if (msgStatuses[i].isReceived == false) {
							messageManager.updateStatus(messageStore.messageId,
									msgStatuses[i].receiver, (short) 3);
						} else {
							if (msgStatuses[i].isReceived == true) {
								// isReply can be null, and null is treated the same as no reply.
								if (msgStatuses[i].isReply != null
										&& msgStatuses[i].isReply == true) {
									messageManager
											.updateStatusWithReply(messageStore.messageId,
													msgStatuses[i].receiver,
													(short) 5,
													msgStatuses[i].content);
								} else {
									messageManager.updateStatus(messageStore.messageId,
											msgStatuses[i].receiver, (short) 4);
								}
							}
						}
					}
				}
				// Runs even when the reply carries no statuses, so the list still appears with the
				// attachments' existing states.
				setupList();

			} else {
				Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Shows one popup beside a tapped grid item, with url as its text. The side is chosen from
	 * pos: pos % 4 of 0 or 1 puts it on the right, 2 or 3 on the left; e.g. pos 5 gives 1, right,
	 * and pos 6 gives 2, left.
	 */
	public void showStatusPopup(View view, String url, int pos) {
		LogUtil.logDebug("dcc", "showStatusPopupWindow" + url + ", pos=" + pos);

		boolean isRightShowLocation;
		if (pos % 4 <= 1) {
			isRightShowLocation = true;
		} else {
			isRightShowLocation = false;
		}
		LogUtil.logDebug("dcc", "isRightShowLocation" + isRightShowLocation);

		// The vertical offset lifts the popup by the view's height, then lowers it by popupOffset;
		// e.g. height 80 and offset 10 give -70.
		int y = -(view.getHeight()) + popupOffset;
		// After the first call the popup and its view are kept; later calls only change the text,
		// background and position, and do nothing while the popup is still showing.
		if (statusPopup != null) {
			if (!statusPopup.isShowing()) {
				LogUtil.logDebug("dcc", "statusPopupWindow not Showing");
				TextView textView = (TextView) popupView
						.findViewById(ViewIds.tip_tv);
				textView.setText(url);
				if (isRightShowLocation) {
					popupView
							.setBackgroundResource(DrawableIds.msg_dailog_press);
					// On the right, the view's height is used as the horizontal shift.
					statusPopup.showAsDropDown(view, view.getHeight(), y);
				} else {
					popupView
							.setBackgroundResource(DrawableIds.msg_dailog_me_press); // 修改样式
					// On the left, the shift is the full popup width, so the popup's right edge
					// lines up with the view's left edge.
					statusPopup.showAsDropDown(view, -popupWidth, y);
				}

			} else {
				LogUtil.logDebug("dcc", "statusPopupWindow.isShowing()");
			}
		} else {
			// First call: inflate the popup content and wire its cancel button before the window
			// exists.
			popupView = LayoutInflater.from(engine.getContext()).inflate(
					LayoutIds.msg_status_pop_window, null);

			if (isRightShowLocation) {
				popupView
						.setBackgroundResource(DrawableIds.msg_dailog_press);
			} else {
				popupView
						.setBackgroundResource(DrawableIds.msg_dailog_me_press);
			}
			
			TextView textView = (TextView) popupView
					.findViewById(ViewIds.tip_tv);
			textView.setText(url);

			Button btnConfirm = (Button) popupView
					.findViewById(ViewIds.cancel_btn);
			btnConfirm.setOnClickListener(new StatusPopupCancelClickListener(this));

			// Focusable so that it receives input; its width comes from the dimension resource and
			// its height wraps the content.
			statusPopup = new PopupWindow(engine.getContext());
			statusPopup.setFocusable(true);
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
			statusPopup.setContentView(popupView);

			statusPopup.setWidth(popupWidth);
			statusPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			LogUtil.logDebug("dcc", "view.getRight()=" + view.getRight()
					+ "view.getHeight()=" + view.getHeight() + "popWindowWidth="
					+ popupWidth);

			if (isRightShowLocation) {
				statusPopup.showAsDropDown(view, view.getHeight(), y);
			} else {
				statusPopup.showAsDropDown(view, -popupWidth, y);
			}
		}
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	/**
	 * Rebuilds both groups from the current message and refreshes the adapter; this requires
	 * setupList to have created the adapter already.
	 */
	@Override
	public void onConnectionChanged(boolean arg0) {
		buildGroups();
		adapter.notifyDataSetChanged();
	}
}
