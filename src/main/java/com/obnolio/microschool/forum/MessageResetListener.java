/*
 * Confirm handler for the topic dialog when filing returns a value other than -1. It clears the
 * pending favorite message, resets the mode to 0, and calls the page's onConnectionChanged hook.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.message.MessageManager;

class MessageResetListener implements OnClickListener {

	final TopicDialogClickListener parentListener;

	MessageResetListener(TopicDialogClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		MessageManager.getInstance().setFavoriteMessage((ChatMessage) null);
		MessageManager.getInstance().setFavoriteMode((byte) 0);
		parentListener.page.onConnectionChanged(false);
	}
}
