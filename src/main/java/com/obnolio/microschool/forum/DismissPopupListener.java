/*
 * Cancel button of the topic list screen's delete popup. It only dismisses the owner's
 * deleteCommentWindow and leaves the list untouched.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	DismissPopupListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Closes the delete popup without deleting.
	 */
	public void onClick(View v) {
		owner.deleteCommentWindow.dismiss();
	}
}
