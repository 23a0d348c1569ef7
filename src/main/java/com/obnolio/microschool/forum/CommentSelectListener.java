/*
 * Long-press handler for comments in the topic list; it supplies the text for the copy dialog.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.forum.adapter.CommentLongClickListener;

class CommentSelectListener implements CommentLongClickListener {
	final ForumTopicListScreen owner;

	CommentSelectListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Offers to copy the comment. A long press that came with a pull of the list only clears the
	 * suppression flag.
	 */
	public void onCommentLongClick(int topicIndex, int commentIndex, View view) {
		// A negative index means no comment was hit, and the press is ignored.
		if (topicIndex >= 0 && commentIndex >= 0) {
			// One long press uses up the flag, so the next long press offers copying again.
			if (owner.contextMenuSuppressed) {
				owner.contextMenuSuppressed = false;
			} else {
				owner.copiedText = owner.manager.getTopics().get(topicIndex).getComments().get(commentIndex).getContent();
				owner.showCopyDialog();
			}
		}
	}
}
