/*
 * Back button handler on the member list screen; a tap asks the engine to go back one screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MemberListBackListener implements View.OnClickListener {
	final GroupMemberListFragment fragment;

	MemberListBackListener(GroupMemberListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.engine.goBack();
	}
}
