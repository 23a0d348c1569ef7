/*
 * Delete button of the comment popup in the topic list; it acts on the id the screen stored in
 * deleteCommentId.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteCommentClickListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	DeleteCommentClickListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * The popup stays open when the network is not ready, so the delete can be retried.
	 */
	public void onClick(View v) {
		if (owner.isNetworkReady()) {
			// The popup is dismissed only after deleteComment4 returns.
			owner.deleteComment4(owner.deleteCommentId);
			owner.deleteCommentWindow.dismiss();
		}
	}
}
