/*
 * When a group collapses, swaps the arrow last saved by the group click listener to the closed
 * image; does nothing if no header has been tapped yet, since arrow is then still null.
 */
package com.obnolio.microschool.forum;

import android.widget.ExpandableListView;

import com.obnolio.microschool.DrawableIds;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final MessageStateScreen owner;

	GroupCollapseListener(MessageStateScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupCollapse(int pos) {
		if (owner.arrow != null) {
			owner.arrow.setImageResource(DrawableIds.list_close_arrow);
		}
	}
}
