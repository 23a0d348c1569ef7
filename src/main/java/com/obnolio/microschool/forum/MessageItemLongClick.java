/*
 * Long-press handler for message rows that clears the screen's keyboardShown flag. It returns
 * false when the flag was set, so the list goes on to its context menu. Otherwise it returns true,
 * which consumes the press.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class MessageItemLongClick implements AdapterView.OnItemLongClickListener {
	final MessageListScreen screen;

	MessageItemLongClick(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.logDebug("dcc", "messageList onItemLongClick");
		if (screen.keyboardShown) {
			screen.keyboardShown = false;
			return false;
		} else {
			screen.keyboardShown = false;
			return true;
		}
	}
}
