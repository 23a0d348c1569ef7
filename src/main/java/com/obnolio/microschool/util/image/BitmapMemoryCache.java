/*
 * The same byte-weighted LRU as BitmapLruCache, holding the pictures ImageLoader2 shows, keyed by
 * address and size.
 */
package com.obnolio.microschool.util.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Decoded pictures of ImageLoader2, sized in bytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

	BitmapMemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
