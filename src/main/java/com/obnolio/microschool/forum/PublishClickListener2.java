/*
 * Publish button of the topic list screen. It holds only the owner, whose engine does the
 * navigation.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PublishClickListener2 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	PublishClickListener2(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Opens the topic publish screen (state 68).
	 */
	public void onClick(View v) {
		owner.engine.navigate(68);
	}
}
