/*
 * Handles the cancel button of the delete-comment popup: it only dismisses the popup and leaves
 * pendingCommentId and the selected index untouched.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteCommentCancelListener implements View.OnClickListener {
	final TopicDetailScreen owner;

	DeleteCommentCancelListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.deleteCommentPopup.dismiss();
	}
}
