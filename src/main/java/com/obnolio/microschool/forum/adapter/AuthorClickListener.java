/*
 * Click listener that TopicCommentAdapter sets on each row's author text view, holding that
 * adapter.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

class AuthorClickListener implements View.OnClickListener {
	final TopicCommentAdapter adapter;
	
	AuthorClickListener(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
