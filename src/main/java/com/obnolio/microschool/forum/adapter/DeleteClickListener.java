/*
 * Sends the topic's list position to the adapter's delete callback when a row's delete icon is
 * tapped.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	private final int position;
	final ForumTopicAdapter adapter;

	DeleteClickListener(ForumTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteListener.onDelete(position);
	}
}
