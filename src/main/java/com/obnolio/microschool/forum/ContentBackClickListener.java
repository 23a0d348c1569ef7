/*
 * Back button of the topic-content screen; it steps back through the engine's navigation.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContentBackClickListener implements View.OnClickListener {

	final ForumTopicContentScreen owner;

	ContentBackClickListener(ForumTopicContentScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}

}
