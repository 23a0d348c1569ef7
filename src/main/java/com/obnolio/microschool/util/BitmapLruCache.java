/*
 * An LRU of bitmaps whose limit counts bytes, because sizeOf weighs each entry by its pixel
 * memory.
 */
package com.obnolio.microschool.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The bitmap LRU of ImageCache, sized in bytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	final ImageCache owner;

	BitmapLruCache(ImageCache owner, int maxBytes) {
		super(maxBytes);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Row bytes times rows is the pixel memory; for example, a 100x50 ARGB_8888 bitmap costs
		// 400 x 50 = 20000.
		return value.getRowBytes() * value.getHeight();
	}
}
