/*
 * Handles a long press on a comment row by logging it. It then passes the topic position, the
 * comment index and the whole topic row view captured at bind time to the adapter's long-click
 * callback.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final int position;
	private final View view;
	final ForumTopicAdapter adapter;

	CommentItemLongClickListener(ForumTopicAdapter adapter, int position,
			View view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		LogUtil.logDebug("dcc", "commment onItem Long Click poss="
				+ position + ", pos=" + pos);
		adapter.commentLongListener.onCommentLongClick(position, pos,
				this.view);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
