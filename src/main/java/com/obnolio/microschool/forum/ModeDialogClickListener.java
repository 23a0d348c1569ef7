/*
 * Confirms a receiver mode switch by closing the dialog. Mode 0 clears the selected contacts and
 * shows groups; mode 1 clears the selected groups and shows contacts. The chosen mode is then
 * recorded on the page.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ModeDialogClickListener implements DialogInterface.OnClickListener {
	final ReceiverSelectFragment page;

	private final int mode;

	ModeDialogClickListener(ReceiverSelectFragment page, int mode) {
		this.page = page;
		this.mode = mode;
	}

	public void onClick(DialogInterface dialog, int which) {
		page.confirmDialog.dismiss();
		if (mode == 0) {
			page.clearSelectedContacts();
			page.switchToGroupMode();
		} else if (mode == 1) {
			page.clearSelectedGroups();
			page.switchToContactMode();
		}
		page.mode = mode;
	}
}
