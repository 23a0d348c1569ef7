/*
 * Handles the comment icon: index -1 tells onCommentClick to open a reply to the topic itself
 * rather than to one of its comments.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final TopicDetailScreen owner;

	ReplyClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onCommentClick(-1);

	}
}
