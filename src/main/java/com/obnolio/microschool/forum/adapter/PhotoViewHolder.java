/*
 * Image, name and count views of one BucketAdapter row; ImageLoadCallback draws into its image.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewHolder {
	public ImageView image;
	public TextView nameTv;
	public TextView countTv;
	final BucketAdapter adapter;
	
	public PhotoViewHolder(BucketAdapter adapter) {
		this.adapter = adapter;
	}
}
