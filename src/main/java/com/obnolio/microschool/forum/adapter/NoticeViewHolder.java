/*
 * Child views of one notice row, stored as the row's tag by NoticeListAdapter so that recycled
 * rows skip the view lookups.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NoticeViewHolder {
	ImageView avatar;
	ImageView thumbnail;
	TextView author;
	TextView time;
	TextView topicContent;
	TextView content;
	final NoticeListAdapter adapter;

	NoticeViewHolder(NoticeListAdapter adapter) {
		this.adapter = adapter;
	}
}
