/*
 * Long-press listener on a topic's comment list that forwards the topic row's position, the
 * pressed comment's index and the row view to the adapter's long-press callback.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class CommentLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final TopicListAdapter adapter;
	private final int position;
	/**
	 * The topic row view given at construction; it is passed on in place of the pressed comment's
	 * own view.
	 */
	private final View view;

	CommentLongClickListener2(TopicListAdapter adapter, int position, View view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		LogUtil.logDebug("dcc", "commment onItem Long Click poss=" + position
				+ ", pos=" + pos);
		adapter.commentLongPressCallback.onCommentLongPress(position, pos, this.view);

		// Returning true tells the list that the long press was consumed.
		return true;
	}

}
