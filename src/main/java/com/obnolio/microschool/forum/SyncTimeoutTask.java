/*
 * Runs after syncGroup's ten-second delay. If no group reply has cleared the syncing flag by then,
 * it clears the flag itself; if a progress dialog is showing, it also shows a network-disabled
 * toast and dismisses the progress dialog.
 */
package com.obnolio.microschool.forum;

import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class SyncTimeoutTask implements Runnable {

	final ContactFragment owner;

	SyncTimeoutTask(ContactFragment contactScreen) {
		this.owner = contactScreen;
	}

	@Override
	public void run() {
		if (owner.syncing) {
			owner.syncing = false;
			if (owner.hasProgress()) {
				Toast.makeText(
						owner.engine.getCurrentActivity(),
						owner.getString(StringResources.network_disable),
						Toast.LENGTH_SHORT).show();
				owner.dismissProgress();
			}
		}
	}
}
