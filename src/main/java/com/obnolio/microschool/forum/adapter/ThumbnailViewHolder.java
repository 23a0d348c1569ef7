/*
 * Image view of one topic thumbnail cell, stored as the cell's tag.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;

class ThumbnailViewHolder {
	ImageView thumbnailView;
	final ThumbnailAdapter adapter;
	
	ThumbnailViewHolder(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}
}
