/*
 * Item-click listener on a topic's thumbnail grid that reports the topic's row position and the
 * tapped image's index to the adapter's comment-click listener through onPairAction.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
	final TopicListAdapter adapter;
	private final int position;

	ImageItemClickListener2(TopicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int imgPosition,
			long id) {
		adapter.commentClickCallback.onPairAction(position, imgPosition);
	}

}
