/*
 * Forwards a toolbar click, with the clicked view, to AddContactFragment.onAddContactClick.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final AddContactFragment owner;

	ToolbarClickListener(AddContactFragment addContactFragment) {
		owner = addContactFragment;
	}

	@Override
	public void onClick(View v) {
		owner.onAddContactClick(v);
	}
}
