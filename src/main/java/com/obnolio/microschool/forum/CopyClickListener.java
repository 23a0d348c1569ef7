/*
 * Copy button of the comment copy dialog: it gets the system clipboard through the screen's
 * activity and replaces its text with copiedText, so that field must hold the comment before the
 * dialog opens.
 */
package com.obnolio.microschool.forum;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

class CopyClickListener implements DialogInterface.OnClickListener {
	final ForumTopicListScreen owner;

	CopyClickListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Copies the comment text the long press stored in copiedText.
	 */
	public void onClick(DialogInterface dialog, int which) {
		((ClipboardManager) owner.engine.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(owner.copiedText);
	}
}
