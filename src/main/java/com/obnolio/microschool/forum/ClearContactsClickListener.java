/*
 * Empties the cached pending contact requests, then calls the screen's connection-changed hook,
 * which refreshes the list so it shows the now empty cache.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ClearContactsClickListener implements View.OnClickListener {
	final NewContactScreen owner;

	ClearContactsClickListener(NewContactScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.accountManager.clearPendingRequests();
		owner.onConnectionChanged(false);
	}
}
