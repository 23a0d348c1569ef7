/*
 * Tap target over the reply-target name in a topic list comment. It passes the comment's reply id
 * and reply author, with a null hint, to the listener if one is set, and draws without underline.
 */
package com.obnolio.microschool.forum.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnolio.microschool.data.TopicComment;

class ReplySpan extends ClickableSpan {
	final TopicCommentAdapter adapter;
	private final TopicComment comment;
	
	ReplySpan(TopicCommentAdapter adapter, TopicComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	@Override
	public void onClick(View widget) {
		if(adapter.listener!=null) {
			adapter.listener.onCommentClick(comment.getReplyId(), comment.getReplyAuthor(), null);
		}
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
