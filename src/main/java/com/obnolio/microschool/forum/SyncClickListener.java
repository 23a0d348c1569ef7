/*
 * Tapping the top bar's left button opens ContactFragment's sync confirmation dialog and does
 * nothing else.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SyncClickListener implements View.OnClickListener {

	SyncClickListener(ContactFragment contactScreen) {
		this.owner = contactScreen;
	}

	final ContactFragment owner;

	@Override
	public void onClick(View v) {
		owner.showSyncConfirmDialog();
	}

}
