/*
 * Title bar back handler of the topic list screen. The owner's toggleReplyLayout chooses between
 * closing the reply box and leaving.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	RefreshClickListener2(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Acts as a back press: closes the reply box, or else leaves for the forum home.
	 */
	public void onClick(View v) {
		owner.toggleReplyLayout();
	}
}
