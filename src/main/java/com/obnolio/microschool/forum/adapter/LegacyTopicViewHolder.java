/*
 * Holds view references for one topic row, bound to the TopicListAdapter passed to its
 * constructor, which it keeps as owner.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.widget.CommentsListView;
import com.obnolio.microschool.widget.ThumbnailImagesGridView;

class LegacyTopicViewHolder {

	ImageView commentsHeadIcon;
	TextView titleText;
	LinearLayout titleLayout;
	TextView nameText;
	TextView contentText;
	TextView timeText;
	TextView footerMoreText;
	ImageView commentIcon;
	ImageView deleteIcon;
	ImageView specialImage;
	ThumbnailImagesGridView imagesGrid;
	CommentsListView commentsList;
	LinearLayout moreCommentFooter;
	LinearLayout commentsLayout;
	TextView controlContentText;
	final TopicListAdapter owner;

	LegacyTopicViewHolder(TopicListAdapter owner) {
		this.owner = owner;
	}
}
