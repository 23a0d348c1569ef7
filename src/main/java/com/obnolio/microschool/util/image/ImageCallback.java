/*
 * Found through an ImageView tag, so the callback belongs to a view, not to one request.
 */
package com.obnolio.microschool.util.image;

import android.graphics.Bitmap;

/**
 * Told by ImageLoader2 when a bitmap has been fetched; null when the fetch failed.
 */
public interface ImageCallback {
	public void onBitmapFetched(Bitmap bitmap);
}
