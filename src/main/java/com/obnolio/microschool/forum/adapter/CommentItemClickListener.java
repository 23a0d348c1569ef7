/*
 * Reports a tap on one comment row to the comment callback as the topic position plus the tapped
 * comment index, logging both first. The callback is read from the adapter at click time.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	private final int position;
	final ForumTopicAdapter adapter;

	CommentItemClickListener(ForumTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		LogUtil.logDebug("dcc", "commment onItemClick poss=" + position
				+ ", pos=" + pos);
		adapter.commentListener.onCommentClick(position, pos);
	}
}
