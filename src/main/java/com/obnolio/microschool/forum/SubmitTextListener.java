/*
 * Delete callback of the topic list adapter. It passes the topic position unchanged to the
 * screen's createDeleteTopicDialog.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.forum.adapter.DeleteCallback;

class SubmitTextListener implements DeleteCallback {
	final ForumTopicListScreen owner;

	SubmitTextListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Asks for confirmation before deleting the topic.
	 */
	public void onDelete(int position) {
		owner.createDeleteTopicDialog(position);
	}
}
