/*
 * Click listener that TopicCommentAdapter sets on each row's reply text view, holding that
 * adapter.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final TopicCommentAdapter adapter;
	
	ReplyClickListener(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
