/*
 * Single, eagerly created holder of ImageItem entries in a Vector, looked up by id, with two ways
 * to empty it.
 */
package com.obnolio.microschool.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.List;
import java.util.Vector;

public class ImageCache {
	private Vector<ImageItem> images;
	private static ImageCache instance = new ImageCache();

	private ImageCache() {
		images = new Vector<ImageItem>();
	}

	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * Returns the first item with a matching id, or null.
	 */
	public ImageItem findImage(int pageId) {
		for (ImageItem image : images) {
			if (image.getId() == pageId) {
				return image;
			}
		}
		return null;
	}

	public List<ImageItem> getImages() {
		return images;
	}
	
	public void clearData() {
		Log.i("dcc","clearData");
		images.clear();
	}
	
	/**
	 * Recycles every bitmap not yet recycled before dropping the entries, so those Bitmap objects
	 * can no longer be drawn; clearData only drops the references.
	 */
	public void clearDataAndRecycle() {
		Log.i("dcc", "clearDataAndRecycle");
		for (int i = 0; i < images.size(); i++) {
			Bitmap bitmap = images.get(i).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				Log.i("dcc", "bitmap to be recycle when cleardata func");
				bitmap.recycle();
			}
		}
		images.clear();
	}
}
