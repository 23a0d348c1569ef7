/*
 * Shows every contact of the message thread currently selected in MessageManager2 as a grid, with
 * a head count in the title and a send button. onCreateView builds the top bar, fills in the count
 * and the grid, and attaches the back and send listeners, which both call into the fragment's
 * engine. onDetach2 checks whether the current thread can still be found by its id and, if it
 * cannot, sends the engine back to screen 2. The remaining lifecycle hooks are empty.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.widget.TopBar;

/**
 * 全部联系人界面
 * 
 */
public class ContactListFragment extends BaseFragment {

	// Get this class's name
	public static final String TAG = ContactListFragment.class.getCanonicalName();

	/**
	 * Cached singleton, set at the start of each onCreateView before any use in that method.
	 */
	MessageManager2 messageManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		messageManager = MessageManager2.getInstance();
		View layout =
				inflater.inflate(LayoutIds.topic_detail_contact_list, container, false);
		// --头部Bar
		TopBar topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.all_contact);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new ContactBackListener2(this));

		TextView additionalTitle = (TextView) layout.findViewById(ViewIds.title_additional);
		// Requires a current thread; with 5 contacts the suffix reads "(5人)". The count is read
		// once here, and no shown code updates it later.
		additionalTitle.setText("(" + 
				messageManager.getCurrentThread().getContacts().length + "人)");
		additionalTitle.setVisibility(View.VISIBLE);

		// 联系人列表
		GridView allContactGridView = (GridView) layout
				.findViewById(ViewIds.all_contact_grid_view);
		// The adapter receives this fragment and the inflated layout's context.
		TopicContactAdapter topicAdapter =
				new TopicContactAdapter(this, layout.getContext());
		allContactGridView.setAdapter(topicAdapter);
		allContactGridView.setClickable(false);
		// 发送消息按钮
		Button sendButton = (Button) layout.findViewById(ViewIds.topic_detail_send_msg);
		// 监听用户点击“发送消息”按钮的事件
		sendButton.setOnClickListener(new SendMessageClickListener2(this));
		return layout;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void initData(Bundle bundle) {

	}

	@Override
	public void onDetach2() {
		MessageThread messageThread = MessageManager2.getInstance().getCurrentThread();
		MessageThread localMessageThread
				= MessageManager2.getInstance().findThread(messageThread.threadId);
		// findThread returns null when the current thread's id is no longer found, and only then
		// does the engine jump back.
		if (localMessageThread == null) {
			engine.backToScreen(2, false);
		}
	}

	@Override
	public void onConnectionChanged(boolean isMobileConneted) {
		
	}
}
