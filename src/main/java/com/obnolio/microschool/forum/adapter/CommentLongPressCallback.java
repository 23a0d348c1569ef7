/*
 * Receiver of comment long presses, given the topic row, comment index and row view.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

public interface CommentLongPressCallback {
	void onCommentLongPress(int topicPositon, int pos, View commentView);
}
