/*
 * Handles the top-bar back button by calling hideReplyLayout, which closes an open reply box and
 * otherwise leaves the screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final TopicDetailScreen owner;

	BackClickListener5(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.hideReplyLayout();
	}
}
