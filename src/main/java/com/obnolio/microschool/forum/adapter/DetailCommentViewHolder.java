/*
 * Views of one detail comment row, including the time text view, stored as the row's tag by
 * DetailCommentAdapter so recycled rows reuse them.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.widget.TextViewFixTouchConsume;

class DetailCommentViewHolder {
	TextView authorTv;
	LinearLayout replyLayout;
	TextView replyTv;
	TextView contentTv;
	TextViewFixTouchConsume commentTv;
	TextView timeTv;
	final DetailCommentAdapter adapter;
	
	DetailCommentViewHolder(DetailCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
