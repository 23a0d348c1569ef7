/*
 * Click listener for a topic's delete icon that passes the topic's list position, fixed when the
 * row was bound, to the adapter's delete callback.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {

	final TopicListAdapter adapter;
	private final int position;

	DeleteClickListener2(TopicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteCallback.onDelete(position);
	}

}
