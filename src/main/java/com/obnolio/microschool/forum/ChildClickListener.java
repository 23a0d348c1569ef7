/*
 * Logs the group and child positions of a tapped child row in the status list and returns false,
 * so the list still runs its own default click handling.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.ExpandableListView;

import com.obnolio.microschool.util.LogUtil;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final MessageStateScreen owner;

	ChildClickListener(MessageStateScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPos, int childPos, long id) {
		LogUtil.logDebug("dcc", "onChildClick groupPos=" + groupPos
				+ ", childPos=" + childPos);
		return false;
	}
}
