/*
 * Sets how the header tip above the topic list looks when posted to a Handler, based on whether
 * the user has a nickname and on the network flag given at construction. In the three cases with
 * no nickname, no network or both, the tip is shown as a list header through showAvatarTip, with
 * its rows toggled to fit. When a nickname exists and the network is fine, the header is removed
 * instead.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AvatarTipRunnable implements Runnable {
	
	final TopicListScreen screen;
	private final boolean isNetOk;

	AvatarTipRunnable(TopicListScreen screen, boolean netOk) {
		this.screen = screen;
		isNetOk = netOk;
	}

	public void run() {
		if (!screen.hasNickname() && isNetOk) {
			screen.tipDivider.setVisibility(View.GONE);
			screen.netDisconnectTip.setVisibility(View.GONE);
			screen.showAvatarTip();
		} else if (!screen.hasNickname() && !isNetOk) {
			screen.tipDivider.setVisibility(View.VISIBLE);
			screen.netDisconnectTip.setVisibility(View.VISIBLE);
			screen.showAvatarTip();
		} else if (screen.hasNickname() && !isNetOk) {
			// With a nickname set, only the disconnect row of the header stays visible.
			screen.noAvatarTip.setVisibility(View.GONE);
			screen.tipDivider.setVisibility(View.GONE);
			screen.netDisconnectTip.setVisibility(View.VISIBLE);
			screen.showAvatarTip();
		} else {
			// The header is removed only if the list has one.
			if (screen.topicListView.getHeaderViewsCount() > 0) {
				screen.topicListView.removeHeaderView(screen.avatarTipView);
			}
		}
	}
}
