/*
 * Puts an asynchronously loaded thumbnail into a photo grid holder, or shows a placeholder
 * background when no bitmap was produced.
 */
package com.obnolio.microschool.forum.adapter;

import android.graphics.Bitmap;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.util.ImageCallback;

class ImageHolderCallback implements ImageCallback {
	final BucketPhotoAdapter adapter;
	private final PictureViewHolder holder;

	ImageHolderCallback(BucketPhotoAdapter adapter, PictureViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String photoId) {
		// The holder may have been rebound to another photo while the load ran, so results whose
		// id does not match the view's tag are dropped.
		if (photoId.equals((String) holder.thumbnail.getTag())) {
			if (bitmap != null) {
				holder.thumbnail.setImageBitmap(bitmap);
				// Clearing the background removes any placeholder left by an earlier failed load.
				holder.thumbnail.setBackgroundDrawable(null);
			} else {
				holder.thumbnail.setImageBitmap(null);
				holder.thumbnail.setBackgroundResource(DrawableIds.friends_sends_pictures_no);
			}
		}
	}
}
