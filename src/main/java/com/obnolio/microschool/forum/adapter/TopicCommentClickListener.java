/*
 * Click listener for a topic's comment icon that reports the row position, with -1 as the second
 * value, to the adapter's select listener.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class TopicCommentClickListener implements View.OnClickListener {

	final TopicListAdapter adapter;
	private final int position;

	TopicCommentClickListener(TopicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.topicCallback.onPairSelect(position, -1);
	}
}
