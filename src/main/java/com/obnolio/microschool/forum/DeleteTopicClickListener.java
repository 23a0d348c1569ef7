/*
 * Handles the delete icon, which bindView attaches only when the current user wrote the topic; a
 * click opens the confirmation dialog.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteTopicClickListener implements View.OnClickListener {
	final TopicDetailScreen owner;

	DeleteTopicClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showDeleteTopicDialog();
	}
}
