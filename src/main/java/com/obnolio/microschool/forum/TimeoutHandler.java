/*
 * Ends a page request that gets no reply in time for ForumTopicListScreen. Each message carries
 * the start time of its timer, which is compared against the owner's timerStartTime.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class TimeoutHandler extends Handler {
	final ForumTopicListScreen owner;

	TimeoutHandler(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Fires 20 s after startTimer. Only the latest timer counts, and only while its page request
	 * (loadState 1 first page, 2 next page) is still unanswered: the wait ends with a toast, and
	 * a next page reopens paging.
	 */
	public void handleMessage(Message msg) {
		// msg.obj must be a Long start time. A message from an older timer, for example one
		// started at 1000 while timerStartTime is now 2500, returns here without effect.
		if ((Long) msg.obj != owner.timerStartTime || (owner.loadState != 1 && owner.loadState != 2)) {
			return;
		}
		boolean nextPage = owner.loadState == 2;
		// loadState leaves 1 and 2 first, so a second timeout message no longer passes the check
		// above.
		owner.loadState = 5;
		owner.dismissProgress();
		owner.listView.onRefreshComplete();
		Toast.makeText(owner.engine.getActivity(), nextPage ? StringResources.forum_get_next_page_net_disconn_tip
				: StringResources.forum_refresh_page_net_disconn_tip, Toast.LENGTH_SHORT).show();
		if (nextPage) {
			owner.refreshAfterLoad();
		}
	}
}
