/*
 * On a group header tap, logs the position and stores that header's arrow image on the screen, so
 * the expand and collapse listeners that fire next know which arrow to swap; returning false lets
 * the list expand or collapse the group as usual.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.util.LogUtil;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MessageStateScreen owner;

	GroupClickListener(MessageStateScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int pos, long id) {
		LogUtil.logDebug("dcc", "onGroupClick pos=" + pos);
		owner.arrow = (ImageView) view.findViewById(ViewIds.state_list_item_iv);
		return false;
	}
}
