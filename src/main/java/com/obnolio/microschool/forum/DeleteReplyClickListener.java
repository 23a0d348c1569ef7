/*
 * Delete button in the reply box, shown to managers; it removes the comment whose id is stored in
 * deleteCommentId.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteReplyClickListener implements View.OnClickListener {
	final ForumTopicListScreen owner;

	DeleteReplyClickListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * A manager deletes the comment the reply box was opened on. The box stays open when the
	 * network is not ready.
	 */
	public void onClick(View v) {
		if (owner.isNetworkReady()) {
			// Uses the same id field and the same delete method as the comment popup.
			owner.deleteComment4(owner.deleteCommentId);
			// Once the delete is issued, the keyboard is hidden first and the reply box after it.
			owner.hideKeyboard();
			owner.replyLayout.setVisibility(View.GONE);
		}
	}
}
