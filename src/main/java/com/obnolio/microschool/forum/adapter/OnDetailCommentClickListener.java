/*
 * Same callback shape, used for taps on comment names on the detail page.
 */
package com.obnolio.microschool.forum.adapter;

public interface OnDetailCommentClickListener {
	void onCommentClick(long commentId, String author, String inputHint);
}
