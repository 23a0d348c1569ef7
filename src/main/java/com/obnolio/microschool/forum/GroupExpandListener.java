/*
 * When a group expands, swaps the arrow last saved by the group click listener to the open image;
 * does nothing until a header has been tapped, since arrow starts as null.
 */
package com.obnolio.microschool.forum;

import android.widget.ExpandableListView;

import com.obnolio.microschool.DrawableIds;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MessageStateScreen owner;

	GroupExpandListener(MessageStateScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupExpand(int pos) {
		if (owner.arrow != null) {
			owner.arrow.setImageResource(DrawableIds.list_open_arrow);
		}

	}
}
