/*
 * Reports a tap on a topic's comment button to the adapter's comment callback, passing the topic
 * position and -1 as the comment index.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

	private final int position;
	final ForumTopicAdapter adapter;

	CommentClickListener(ForumTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.commentListener.onCommentClick(position, -1);
	}
}
