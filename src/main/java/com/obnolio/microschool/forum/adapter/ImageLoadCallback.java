/*
 * Image load callback for a BucketAdapter row. A bitmap replaces the placeholder background, while
 * a null bitmap clears the image and shows the placeholder drawable instead; the local path is not
 * used.
 */
package com.obnolio.microschool.forum.adapter;

import android.graphics.Bitmap;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {
	final BucketAdapter adapter;
	private final PhotoViewHolder holder;
	
	ImageLoadCallback(BucketAdapter adapter, PhotoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String localPath) {
		if(bitmap != null ) {
			holder.image.setImageBitmap(bitmap);
			holder.image.setBackgroundDrawable(null);
		} else {
			holder.image.setImageBitmap(null);
			holder.image.setBackgroundResource(DrawableIds.friends_sends_pictures_no);
		}
	}
}
