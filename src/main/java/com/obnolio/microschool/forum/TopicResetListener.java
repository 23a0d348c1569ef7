/*
 * Confirm handler for the topic dialog's success message. It clears the pending favorite message
 * and resets the mode to 0 through the page's messageManager, then calls the page's
 * onConnectionChanged hook.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obnolio.microschool.message.ChatMessage;

class TopicResetListener implements OnClickListener {

	final TopicDialogClickListener parentListener;

	TopicResetListener(TopicDialogClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.page.messageManager.setFavoriteMessage((ChatMessage) null);
		parentListener.page.messageManager.setFavoriteMode((byte) 0);
		parentListener.page.onConnectionChanged(false);
	}
}
