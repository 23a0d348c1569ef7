/*
 * Receives the topic position and comment index, with -1 when the comment button was tapped.
 */
package com.obnolio.microschool.forum.adapter;

public interface CommentClickCallback {

	public void onCommentClick(int index1, int index2);

}
