/*
 * Receives the topic position, comment index and topic row view on a long press.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

public interface CommentLongClickListener {

	public void onCommentLongClick(int index1, int index2, View view);
}
