/*
 * Item listener of the topic detail screen's comment list. Only the tapped position is passed on,
 * and the screen decides between reply and delete.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final TopicDetailScreen owner;

	ListItemClickListener(TopicDetailScreen screen) {
		owner = screen;
	}

	/**
	 * A tapped comment opens a reply to it, or the delete popup when it is the user's own.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onCommentClick(position);
	}
}
