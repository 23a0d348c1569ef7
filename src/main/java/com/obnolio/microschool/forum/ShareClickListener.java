/*
 * Notice-bar click of the topic list screen, moving to the notice list for the forum shown here.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.ForumRepository;

class ShareClickListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	ShareClickListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * The notice bar opens the notice list (state 82) on this screen's forum.
	 */
	public void onClick(View v) {
		// The forum list and the current id are copied into ForumManager first, because the notice
		// list screen reads the current forum from there.
		ForumManager.getInstance().setForums(ForumRepository.getInstance().getForums());
		ForumManager.getInstance().setCurrentForumId(owner.manager.getForumId());
		owner.engine.navigateTo(82);
	}
}
