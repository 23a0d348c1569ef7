/*
 * Thumbnail and checkbox of one photo grid cell, used by both the image load callback and the
 * check listener for that cell.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.CheckBox;

import com.obnolio.microschool.widget.MyImageView;

public class PictureViewHolder {
	public MyImageView thumbnail;
	public CheckBox checkBox;
	final BucketPhotoAdapter adapter;

	public PictureViewHolder(BucketPhotoAdapter adapter) {
		this.adapter = adapter;
	}
}
