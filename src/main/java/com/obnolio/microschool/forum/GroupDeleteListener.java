/*
 * Confirm action of the delete-group dialog: it holds the chosen group, asks
 * GroupListFragment.quitGroup to send the delete request, then closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.model.ContactGroup;

class GroupDeleteListener implements DialogInterface.OnClickListener {
	final GroupListFragment owner;
	private final ContactGroup contact;
	GroupDeleteListener(GroupListFragment groupListFragment,
			ContactGroup contact2) {
		owner = groupListFragment;
		contact = contact2;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.quitGroup(contact);
		dialog.dismiss();
	}
}
