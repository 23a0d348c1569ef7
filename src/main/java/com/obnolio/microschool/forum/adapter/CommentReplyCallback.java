/*
 * Receiver of a request to reply to a comment, given its id, title and content.
 */
package com.obnolio.microschool.forum.adapter;

public interface CommentReplyCallback {
	void onCommentReply(long commentId, String title, String content);
}
