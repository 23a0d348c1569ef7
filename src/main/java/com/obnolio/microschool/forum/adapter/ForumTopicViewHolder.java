/*
 * Caches the child views of one forum topic row so ForumTopicAdapter can rebind a recycled row
 * without looking up its views again; each instance lives in its row's view tag.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.widget.CommentsListView;
import com.obnolio.microschool.widget.ThumbnailImagesGridView;

class ForumTopicViewHolder {

	ImageView commentsHeadIcon;
	LinearLayout titleLayout;
	TextView authorName;
	TextView contentText;
	TextView timeText;
	TextView footerMoreText;
	ThumbnailImagesGridView imagesGrid;
	CommentsListView commentsList;
	LinearLayout moreCommentFooter;
	LinearLayout commentsLayout;
	ImageView authorIcon;
	ImageView commentIcon;
	ImageView deleteIcon;
	ImageView specialImage;
	// 展开、折叠内容
	TextView controlContentText;
	final ForumTopicAdapter adapter;

	ForumTopicViewHolder(ForumTopicAdapter adapter) {
		this.adapter = adapter;
	}
}
