/*
 * Cancel button of the topic list screen's upload popup. Closing goes through the owner's
 * dismissUploadWindow, so the screen handles its own popup.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DismissWindowListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	DismissWindowListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Closes the upload popup without choosing a source.
	 */
	public void onClick(View v) {
		owner.dismissUploadWindow();
	}
}
