/*
 * Positive button of the discard-confirmation dialog: closes the dialog, then clearInput drops the
 * text and images and navigates away.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ConfirmBackDialogListener implements DialogInterface.OnClickListener {

	final ForumPublishScreen owner;

	ConfirmBackDialogListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.clearInput();
	}

}
