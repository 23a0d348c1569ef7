/*
 * Handles a tap on a user in the topic list by filling ParamManager and moving to that user's
 * personal page.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.forum.adapter.UserClickCallback;

class AuthorCallback implements UserClickCallback {
	final ForumTopicListScreen owner;

	AuthorCallback(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Opens the tapped user's personal page (state 71) through ParamManager.
	 */
	public void onUserClick(long userId, String name, String iconUrl) {
		ParamManager pm = ParamManager.getInstance();
		pm.setId(userId);
		pm.setName(name);
		pm.setAvatar(iconUrl);
		pm.setType(0);
		// ParamManager is filled before navigating, because the page reads it when it opens.
		owner.engine.navigate(71);
	}
}
