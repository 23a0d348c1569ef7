/*
 * Tap handler for the receivers row on the group detail screen; it asks the engine to open screen
 * 88.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupReceiversClickListener implements View.OnClickListener {
	final GroupDetailFragment fragment;

	GroupReceiversClickListener(GroupDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.engine.openScreen(88);
	}

}
