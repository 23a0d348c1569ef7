/*
 * Closes the dialog it is attached to and does nothing else; GroupListFragment uses it for the
 * cancel button of its delete confirmation.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final GroupListFragment owner;

	DialogDismissListener(GroupListFragment groupListFragment) {
		owner = groupListFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
