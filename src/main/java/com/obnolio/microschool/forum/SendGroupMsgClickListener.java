/*
 * Opens a message thread for the last group when the send button on the member list is tapped. A
 * group with no members gets a short toast and nothing else. Otherwise the group's thread is
 * looked up by id and kind, or a new GroupMessageThread is made; it is then saved and screen 10 is
 * opened.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.ContactGroup;

import java.util.Date;

class SendGroupMsgClickListener implements View.OnClickListener {
	final GroupMemberListFragment fragment;

	SendGroupMsgClickListener(GroupMemberListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (fragment.groupManager.getLastGroup().members.size() == 0) {
			Toast.makeText(fragment.context,StringResources.group_no_memebers_tip,
					Toast.LENGTH_SHORT).show();
			return;
		}

		ContactGroup group = fragment.groupManager.getLastGroup();
		MessageThread thread = MessageManager2.getInstance().getThread(
				group.id, group.kind);
		// A new thread gets the group name and the current time as both its last and created time;
		// an existing thread is saved again as it is.
		if (thread == null) {
			thread = new GroupMessageThread(group.id, group.kind);

			thread.setName(group.name);
			
			thread.lastTime = new Date(System.currentTimeMillis());
			thread.createdTime = new Date(System.currentTimeMillis());
		}
		MessageManager2.getInstance().saveThread(thread);
		fragment.engine.openScreen(10);
	}
}
