/*
 * Item-click listener that TopicListAdapter sets on each topic's comment list, holding the adapter
 * that created it.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener {
	final TopicListAdapter adapter;

	CommentItemClickListener2(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

	}

}
