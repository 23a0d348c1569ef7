/*
 * Message handler of the topic list screen that turns two message codes into list actions; any
 * other code is ignored.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

class TopicHandler extends Handler {
	final ForumTopicListScreen owner;

	TopicHandler(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * 0 scrolls to the top after a first page arrived; 2 is the initial load, which shows the
	 * forum's background and asks for the first page.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.listView.scrollToTop();
		} else if (msg.what == 2) {
			// The header background is refreshed before the first-page load starts.
			owner.refreshHeaderBackground();
			owner.onLoadMore();
		}
	}
}
