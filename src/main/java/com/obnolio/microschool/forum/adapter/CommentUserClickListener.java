/*
 * Adapts a commenter tap from TopicCommentAdapter into the forum adapter's user callback, passing
 * id, name and icon url unchanged.
 */
package com.obnolio.microschool.forum.adapter;

class CommentUserClickListener implements OnCommentClickListener {

	final ForumTopicAdapter adapter;

	CommentUserClickListener(ForumTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCommentClick(long userId, String name, String iconUrl) {
		adapter.userListener.onUserClick(userId, name, iconUrl);
	}
}
