/*
 * Thumbnail view of one publish grid cell, stored as the cell's tag.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;

class PublishThumbnailViewHolder {
	ImageView thumbnailView;
	final PublishThumbnailAdapter adapter;
	
	PublishThumbnailViewHolder(PublishThumbnailAdapter adapter) {
		this.adapter = adapter;
	}
}
