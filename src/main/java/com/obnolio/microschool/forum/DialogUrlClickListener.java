/*
 * Dialog button handler that passes the URL captured at construction to the message list screen's
 * image-message sender; the button pressed is not checked, so every button does the same thing.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DialogUrlClickListener implements DialogInterface.OnClickListener {
	final MessageListScreen owner;
	String url;

	public DialogUrlClickListener(MessageListScreen owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sendImageMessage(url);
	}
}
