/*
 * Negative-button listener for a dialog raised by the topic detail screen. Dismissing is the whole
 * action, so no screen state changes.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final TopicDetailScreen owner;

	DismissDialogListener3(TopicDetailScreen screen) {
		owner = screen;
	}

	/**
	 * Cancel: closes the dialog with no other effect.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
