/*
 * Forwards a thumbnail tap to the adapter's OnImageClickListener with the bound position and image
 * view; the listener must be set first, since it is called without a null check.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
	final PublishThumbnailAdapter adapter;
	private final int position;
	private final ImageView image;
	
	ImageClickListener(PublishThumbnailAdapter adapter, int position, ImageView imageView) {
		this.adapter = adapter;
		this.position = position;
		this.image = imageView;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onImageClick(position, image);
	}
}
