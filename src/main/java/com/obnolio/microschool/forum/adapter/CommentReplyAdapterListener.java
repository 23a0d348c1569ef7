/*
 * Passes a comment tap from TopicCommentAdapter to the TopicListAdapter's reply callback,
 * forwarding id, title and content unchanged.
 */
package com.obnolio.microschool.forum.adapter;

class CommentReplyAdapterListener implements OnCommentClickListener {
	final TopicListAdapter adapter;

	CommentReplyAdapterListener(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCommentClick(long commentId, String title, String content) {
		adapter.replyCallback.onCommentReply(commentId, title, content);
	}
}
