package com.obnolio.microschool.forum.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnolio.microschool.data.TopicComment;

/**
 * Tap target over the author name. It reports the author's id and name to the adapter's
 * listener, if one is set.
 */
class AuthorSpan extends ClickableSpan {
	final TopicCommentAdapter adapter;
	private final TopicComment comment;
	
	AuthorSpan(TopicCommentAdapter adapter, TopicComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	@Override
	public void onClick(View widget) {
		if(adapter.listener!=null) {
			adapter.listener.onCommentClick(comment.getAuthorId(), comment.getAuthor(), null);
		}
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
