/*
 * Adapter callback of the topic list. It passes both indexes unchanged to the screen's
 * onCommentClicked, where the choice between reply and delete is made.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.forum.adapter.CommentClickCallback;

class ReplyCallback implements CommentClickCallback {
	final ForumTopicListScreen owner;

	ReplyCallback(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * commentIndex -1 replies to the topic; a comment opens a reply to it, or the delete popup
	 * when it is the user's own.
	 */
	public void onCommentClick(int topicIndex, int commentIndex) {
		owner.onCommentClicked(topicIndex, commentIndex);
	}
}
