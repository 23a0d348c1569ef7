package com.obnolio.microschool.forum.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnolio.microschool.data.TopicComment;

/**
 * Tap target over the author name on the detail page. It passes the author's id and name to
 * the listener, if one is set.
 */
class DetailAuthorSpan extends ClickableSpan {
	final DetailCommentAdapter adapter;
	private final TopicComment comment;
	
	DetailAuthorSpan(DetailCommentAdapter adapter, TopicComment comment) {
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
