/*
 * Handles the confirming choice of the contact sync dialog: it shows a cancelable "sync all
 * contacts" progress message, asks the engine for a contact push update, then closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.StringResources;

class ConfirmSyncListener implements DialogInterface.OnClickListener {

	final ContactFragment owner;

	ConfirmSyncListener(ContactFragment contactScreen) {
		this.owner = contactScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showProgressById(StringResources.txt_sync_all_contact, true,
				true);
		owner.engine.requestContactPushUpdate();
		dialog.dismiss();
	}
}
