/*
 * Handles the confirm button of the delete-comment popup, bound to the comment id that was chosen
 * when the popup was shown.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteCommentConfirmListener implements View.OnClickListener {
	final TopicDetailScreen owner;
	private final long commentId;

	DeleteCommentConfirmListener(TopicDetailScreen owner, long commentId) {
		this.owner = owner;
		this.commentId = commentId;
	}

	@Override
	public void onClick(View view) {
		// If the network is not ready, nothing happens and the popup stays open; otherwise the
		// request is sent and the popup closes before the reply arrives.
		if (owner.isNetworkReady()) {
			owner.deleteComment3(commentId);
			owner.deleteCommentPopup.dismiss();
		}
	}
}
