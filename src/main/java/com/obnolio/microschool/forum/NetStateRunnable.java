/*
 * Makes the same four-way choice about the header tip as AvatarTipRunnable, but reads the network
 * state from isNetworkReady at the moment it runs instead of taking a flag. Every branch then
 * rebinds the adapter to the full topic list through onConnectionChanged. onCreateView posts it so
 * that it runs only after topicAdapter has been assigned, because showAvatarTip needs that
 * adapter.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class NetStateRunnable implements Runnable {
	
	final TopicListScreen screen;

	NetStateRunnable(TopicListScreen screen) {
		this.screen = screen;
	}

	public void run() {
		// isNetworkReady is queried again in each condition, so a network change between checks
		// can move control to a later branch.
		if (!screen.hasNickname() && screen.isNetworkReady()) {
			screen.tipDivider.setVisibility(View.GONE);
			screen.netDisconnectTip.setVisibility(View.GONE);
			screen.showAvatarTip();
			screen.onConnectionChanged(false);
		} else if (!screen.hasNickname() && !screen.isNetworkReady()) {
			screen.tipDivider.setVisibility(View.VISIBLE);
			screen.netDisconnectTip.setVisibility(View.VISIBLE);
			screen.showAvatarTip();
			screen.onConnectionChanged(false);
		} else if (screen.hasNickname() && !screen.isNetworkReady()) {
			screen.noAvatarTip.setVisibility(View.GONE);
			screen.tipDivider.setVisibility(View.GONE);
			screen.netDisconnectTip.setVisibility(View.VISIBLE);
			screen.showAvatarTip();
			screen.onConnectionChanged(false);
		} else {
			// This branch is reached only when a nickname exists and the network is ready.
			if (screen.topicListView.getHeaderViewsCount() > 0) {
				screen.topicListView.removeHeaderView(screen.avatarTipView);	
			}
			screen.onConnectionChanged(false);
		}
	}
}
