/*
 * Runs 10 seconds after quitGroup sends a request. If no reply has cleared requestPending, it
 * clears the flag, and when progress is still showing it shows a network-unavailable toast and
 * dismisses the progress.
 */
package com.obnolio.microschool.forum;

import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class NetworkTimeoutTask implements Runnable {
	final GroupListFragment owner;

	NetworkTimeoutTask(GroupListFragment groupListFragment) {
		owner = groupListFragment;
	}

	@Override
	public void run() {
		if (owner.requestPending) {
			owner.requestPending = false;
			if (owner.hasProgress()) {
				Toast.makeText(owner.engine.getCurrentActivity(), owner.getString(StringResources.network_disable), Toast.LENGTH_SHORT).show();
				
				owner.dismissProgress();
			}
		}
	}
}
