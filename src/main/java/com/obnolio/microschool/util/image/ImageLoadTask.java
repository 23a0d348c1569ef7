/*
 * One Runnable used twice: a worker runs it to decode, then it posts itself to the main thread,
 * where the same run shows the result.
 */
package com.obnolio.microschool.util.image;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

/**
 * Decodes one picture on a worker of ImageLoader2, then runs again on the main thread to show it.
 */
class ImageLoadTask implements Runnable {
	private final ImageLoader2 loader;
	private final String url;
	private final ImageView view;
	private final Point bound;
	private final String key;
	/**
	 * Set after decoding, so the second run, on the main thread, only shows.
	 */
	private boolean decoded = false;
	private Bitmap bitmap;

	ImageLoadTask(ImageLoader2 loader, String url, ImageView view, Point bound, String key) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.bound = bound;
		this.key = key;
	}

	@Override
	public void run() {
		if (!decoded) {
			bitmap = ImageLoader2.decode(url, bound);
			decoded = true;
			loader.post(this);
		} else {
			loader.show(view, key, bitmap);
		}
	}
}
