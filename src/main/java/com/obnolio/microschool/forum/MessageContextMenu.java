/*
 * Builds the long-press menu for a message row. It maps the list position to the current
 * conversation's messages and titles the menu with a fixed string for the user's own messages, or
 * the sender's contact name otherwise. It then adds items by message type. Item ids are shared
 * across types: 1 goes with the del strings, 2 with copy, 3 with sav and 4 with the play strings,
 * so one handler can dispatch on them.
 */
package com.obnolio.microschool.forum;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.model.UserManager;

class MessageContextMenu implements View.OnCreateContextMenuListener {
	final MessageListScreen screen;

	MessageContextMenu(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// 根据类型调整菜单
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Header rows shift positions: with one header, row position 3 maps to message index 2. A
		// negative result means a header was pressed, so no menu is built.
		int position = info.position - screen.messageListView.getHeaderViewsCount();

		if (position < 0) {
			return;
		}
		Message2 message = screen.messageCache.getCurrentConversation().messages
				.get(position);
		if (UserManager.getInstance().getCurrentUser().getUserId() == message.senderId) {
			menu.setHeaderTitle(v.getContext().getString(
					StringResources.the_msg));
		} else {
			menu.setHeaderTitle(screen.contactCache
					.getContactName(message.senderId));
		}
		if (message.messageType == 4) {
			// Item 4's label is picked from the current speaker mode.
			if (screen.isSpeakerModeOn()) {
				menu.add(0, 4,
						0, StringResources.in_call_play);
			} else {
				menu.add(0, 4,
						0, StringResources.speak_phone_play);
			}
			menu.add(0, 1,
					0, StringResources.del_sound);
			menu.add(0, 3, 0,
					StringResources.sav_sound);

		} else if (message.messageType == 2) {
			menu.add(0, 1,
					0, StringResources.del_pic);
			menu.add(0, 2, 0,
					StringResources.copy_pic);
			menu.add(0, 3,
					0, StringResources.sav_pic);

		} else if (message.messageType == 8) {
			// Types 8 and 32 get only item 1.
			menu.add(0, 1,
					0, StringResources.del_msg);

		} else if (message.messageType == 32) {
			menu.add(0, 1,
					0, StringResources.del_msg);
		} else {
			// Every other type, including unlisted ones, gets items 1, 2 and 3 with the text
			// labels.
			menu.add(0, 1,
					0, StringResources.del_text);
			menu.add(0, 2, 0,
					StringResources.copy_text);
			menu.add(0, 3, 0,
					StringResources.sav_text);

		}

	}
}
