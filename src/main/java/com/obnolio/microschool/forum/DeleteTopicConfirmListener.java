/*
 * Confirm button of the topic-delete dialog on the topic list screen.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DeleteTopicConfirmListener implements DialogInterface.OnClickListener {
	final ForumTopicListScreen owner;

	DeleteTopicConfirmListener(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Deletes the topic createDeleteTopicDialog recorded. The dialog stays open when the network
	 * is not ready.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (owner.isNetworkReady()) {
			// deleteTopicId is read when the button is clicked, so an id recorded later replaces
			// an earlier one.
			owner.deleteTopic2(owner.deleteTopicId);
			dialog.dismiss();
		}
	}
}
