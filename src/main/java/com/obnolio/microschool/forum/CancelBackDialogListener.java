/*
 * Negative button of the discard-confirmation dialog: it only closes the dialog and leaves the
 * draft text and images as they were.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CancelBackDialogListener implements DialogInterface.OnClickListener {

	final ForumPublishScreen owner;

	CancelBackDialogListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
