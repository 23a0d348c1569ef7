/*
 * Handles the group list's top-bar back button by having the fragment's engine go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupBackListener implements View.OnClickListener {
	final GroupListFragment owner;

	GroupBackListener(GroupListFragment groupListFragment) {
		owner = groupListFragment;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
