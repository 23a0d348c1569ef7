/*
 * Button handler for a dialog on the topic list screen that is meant to leave every part of the
 * screen unchanged.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final ForumTopicListScreen owner;

	CancelDialogListener2(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Cancel: closes the dialog with no other effect.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
