/*
 * Lets the user pick several message threads and delete them. onCreateView builds the list with
 * every thread unchecked. Row taps toggle selectedTopics and checkedStates together, and the top
 * bar's delete button is enabled only while something is selected. Confirming the delete dialog
 * calls requestDeleteSessions2, which deletes threads without a sync session locally and sends a
 * delete request for the rest. The reply arrives through initData, and dealDeleteSessionsResult
 * removes the threads it reports as deleted, refreshes the list and shows a toast.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.SyncSession;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.DeleteMessageProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SessionDeleteItem;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

// 消息记录界面，多选删除
public class TopicDeleteScreen extends BaseFragment {

	public final static String CLASS_NAME = TopicDeleteScreen.class
			.getCanonicalName();
	private ListView listView;
	private TopBar topBar;
	
	private Context context;
	

	// 数据库变量
	private static SQLiteDatabase database;

	MessageManager2 topicManager;

	private ContactCache contactManager;

	private TopicListAdapter2 adapter;

	Vector<MessageThread> selectedTopics; // 存储已勾选项的对象

	/**
	 * Keyed by threadId. TopicListAdapter2 unboxes these values directly, so every shown thread
	 * needs an entry here.
	 */
	Map<Long, Boolean> checkedStates = null; // 所有项的勾选信息

	/**
	 * For each session result from the server with status 0 or 3, finds the selected thread whose
	 * sync session matches both index and type. It deletes that thread from the manager and the
	 * session from the store and its cache. A matching session with any other status adds one to
	 * the failure count.
	 */
	private void dealDeleteSessionsResult(DeleteMessageProtocol protocol) {

		LogUtil.logDebug("dcc", "dealDeleteSessionsResult TopicDeleteScreen");

		// A reply without session results changes nothing and shows no toast.
		if (protocol.sessionResults != null) {

			// 依次比对选择的topic和返回的协议结果
			int faliedCount = 0;
			for (Map.Entry<SessionDeleteItem, Byte> sessionPair : protocol.sessionResults
					.entrySet()) {
				SessionDeleteItem sessionItem = sessionPair.getKey();
				byte isDeleteSuccess = sessionPair.getValue();

				LogUtil.logDebug("dcc", "sessionPair.sessionID="
						+ sessionItem.sessionID + ", sessionPair.sessionType="
						+ sessionItem.sessionType + ", isDeleteSuccess="
						+ isDeleteSuccess);

				long userId = UserManager.getInstance().getCurrentUser()
						.getUserId();

				for (MessageThread topic : selectedTopics) {

					SyncSession session = SyncSessionStore.getInstance()
							.findSessionByTopic(userId, topic.threadId);

					if ((session != null)
							&& (session.getIndex() == sessionItem.sessionID)
							&& (session.getType() == sessionItem.sessionType)
							&& ((isDeleteSuccess == 0) || (isDeleteSuccess == 3))) {

						LogUtil.logDebug(
								"dcc",
								"session.getSessionIndex()="
										+ session.getIndex()
										+ ", session.getSessionType()="
										+ session.getType());

						topicManager.deleteThread(topic);
						SyncSessionStore.getInstance().deleteSession(session);
						SyncSessionStore.getInstance()
								.removeSessionFromCache(session);

						// The break right after this removal keeps the for-each from stepping the
						// Vector's iterator again after the change, which could throw
						// ConcurrentModificationException.
						selectedTopics.remove(topic);

						break;

					} else if ((session != null)
							&& (session.getIndex() == sessionItem.sessionID)
							&& (session.getType() == sessionItem.sessionType)
							&& ((isDeleteSuccess != 0) || (isDeleteSuccess != 3))) {

						faliedCount++;
					}
				}
			}

			// 更新UI
			selectedTopics.clear();
			adapter.notifyDataSetChanged();
			// Runs after the selection has been cleared, so the delete button always ends up
			// disabled here, and any threads that failed must be selected again.
			updateRightButton();

			// toast提示
			if (faliedCount > 0) {
				Toast.makeText(context,
						StringResources.tip_delete_msg_failed,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						StringResources.tip_delete_msg_success,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void initData(Bundle bundle) {
		LogUtil.logDebug("dcc", "MessageListScreen handleMessage");
		// The reply packet arrives under the key "pack". The progress indicator is dismissed for
		// any packet, but only a DeleteMessageProtocol is processed.
		Packet pack = (Packet) bundle.get("pack");
		dismissProgress();
		if (pack instanceof DeleteMessageProtocol) {
			DeleteMessageProtocol pro = (DeleteMessageProtocol) pack;
			LogUtil.logDebug(
					"dcc",
					"DeleteMessageProtocol handleMessage pro.errorCode="
							+ pro.errorCode + ", pro.errorInfo="
							+ pro.errorInfo);
			dealDeleteSessionsResult(pro);
		}
	}
	
	@Override
	public void onConnectionChanged(boolean connected) {
	}
	
	// 有勾选项时启用删除按钮，否则禁用
	public void updateRightButton() {
		if (selectedTopics.size() > 0) {
			topBar.getRightBtn().setEnabled(true);
		} else {
			topBar.getRightBtn().setEnabled(false);
		}
	}

	/**
	 * Splits the selection. Threads without a sync session for the current user are deleted
	 * locally right away, and the rest become SessionDeleteItems carrying the session's index and
	 * type. If nothing needs the server, it finishes the way a successful reply would; otherwise
	 * it sends one request holding all the items.
	 */
	public void requestDeleteSessions2() {

		LogUtil.logDebug("dcc", "requestDeleteSessions() TopicDeleteScreen");
		
		// Returns before touching the selection when the network isn't ready, so the selection
		// stays as it was.
		if (!isNetworkReady()) {
			return;
		}
		
		long userId = UserManager.getInstance().getCurrentUser().getUserId();

		if ((selectedTopics == null) || (selectedTopics.size() == 0)) {
			return;
		}

		// 将selectTopics中的Topic转化成SessionDeleteItem
		Vector<SessionDeleteItem> sessionItemList = new Vector<SessionDeleteItem>();

		// 用于收集selectedTopics中没有SyncSession对象的Topic
		List<MessageThread> tmpDeletedTopics = new ArrayList<MessageThread>();

		for (MessageThread topic : selectedTopics) {

			SyncSession session = SyncSessionStore.getInstance()
					.findSessionByTopic(userId, topic.threadId);

			if (session != null) {
				SessionDeleteItem sessionItem = new SessionDeleteItem();
				sessionItem.sessionID = session.getIndex();
				sessionItem.sessionType = session.getType();
				sessionItemList.add(sessionItem);
			} else {
				tmpDeletedTopics.add(topic); // 用于删除没有SyncSession对象的Topic
			}
		}

		// Removal happens here rather than inside the loop above, because that loop is iterating
		// over selectedTopics.
		for (MessageThread topic : tmpDeletedTopics) {
			topicManager.deleteThread(topic);
			selectedTopics.remove(topic);
		}

		// For example, with three selected threads and none of them having a session, all three
		// are deleted locally and no request is sent. With at least one session, the request goes
		// out even if some threads were already deleted locally.
		if ((sessionItemList.size() <= 0) && (tmpDeletedTopics.size() > 0)) {

			// 仅本地删除，无需请求服务器
			dismissProgress();
			
			// 更新UI
			selectedTopics.clear();
			adapter.notifyDataSetChanged();
			updateRightButton();

			// toast提示
			Toast.makeText(context,
					StringResources.tip_delete_msg_success,
					Toast.LENGTH_SHORT).show();
			
			return;
		}

		tmpDeletedTopics.clear();

		DeleteMessageProtocol proto = new DeleteMessageProtocol();
		proto.command = 8475;

		// sessions数组
		SessionDeleteItem[] sessions = new SessionDeleteItem[sessionItemList
				.size()];

		// Copies the items into the array in Vector order, so three items land at indices 0, 1 and
		// 2.
		int i = 0;
		Iterator<SessionDeleteItem> it = sessionItemList.iterator();
		while (it.hasNext()) {
			sessions[i] = it.next();
			i++;
		}

		proto.sessions = sessions;

		byte[] content = proto.toBytes();
		// Nothing is sent if encoding returns null.
		if (content != null) {
			engine.send(new ServiceRequest(1, 0L, content));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fresh selection state is created on every view creation, so selections don't survive the
		// view being recreated.
		database = DatabaseHelper.getDatabase();
		topicManager = MessageManager2.getInstance();
		contactManager = ContactCache.getInstance();
		selectedTopics = new Vector<MessageThread>();
		checkedStates = new HashMap<Long, Boolean>();
		View layout = inflater.inflate(LayoutIds.topic_delete_list, container,
				false);

		context = layout.getContext();
		topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.mult_detete);
		topBar.getRightBtn().setBackgroundResource(
				DrawableIds.title_btn_del);
		topBar.getRightBtn().setOnClickListener(
				new DeleteButtonListener(this));

		// 返回按钮
		topBar.getLeftBtn().setOnClickListener(new BackButtonListener(this));

		listView = (ListView) layout.findViewById(ViewIds.topic_delete_list);
		
		//初始化为全部false勾选状态，依据所有topic
		for (MessageThread topic : topicManager.getThreads()) {
			checkedStates.put(topic.threadId, false);
		}
		// Both this adapter and TopicItemClickListener2 read getThreads() in reverse, so row 0
		// shows the last thread in the Vector.
		adapter = new TopicListAdapter2(this, container.getContext(),
				topicManager.getThreads());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener2(this));
		
		// Starts with the delete button disabled, since nothing is selected yet.
		updateRightButton();
		return layout;
	}
}
