/*
 * Closes the dialog and does nothing else; ContactFragment attaches it to the cancel-labelled
 * button of its sync dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ContactFragment owner;

	DismissDialogListener(ContactFragment contactScreen) {
		this.owner = contactScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
