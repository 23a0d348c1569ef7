/*
 * Click handler on the topic list header; it passes control to the screen's upload window, the
 * first step in changing the background picture.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangeBackgroundClickListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	ChangeBackgroundClickListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * A tap on the header picture offers camera or gallery for a new background.
	 */
	public void onClick(View v) {
		owner.showUploadWindow();
	}
}
