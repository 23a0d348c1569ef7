/*
 * Views of one topic comment row, stored as the row's tag by TopicCommentAdapter so a recycled row
 * skips the findViewById lookups.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.widget.TextViewFixTouchConsume;

class CommentViewHolder {
	TextView authorTv;
	LinearLayout replyLayout;
	TextView replyTv;
	TextView contentTv;
	TextViewFixTouchConsume commentTv;
	final TopicCommentAdapter adapter;
	
	CommentViewHolder(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
