/*
 * Confirm button of the topic-delete dialog on the topic detail screen.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final TopicDetailScreen owner;

	ConfirmClickListener(TopicDetailScreen screen) {
		owner = screen;
	}

	/**
	 * Deletes the topic showDeleteTopicDialog recorded. The dialog stays open when the network is
	 * not ready.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (owner.isNetworkReady()) {
			// pendingTopicId is read when the button is clicked, so it has to be set before the
			// dialog is shown.
			owner.deleteTopic(owner.pendingTopicId);
			dialog.dismiss();
		}
	}
}
