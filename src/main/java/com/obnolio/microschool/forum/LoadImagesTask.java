/*
 * Background body of the photo scan. It fills the thumbnail map first, because image grouping
 * looks thumbnails up in it, then signals the handler.
 */
package com.obnolio.microschool.forum;

class LoadImagesTask implements Runnable {
	final PhotoBucketFragment fragment;

	LoadImagesTask(PhotoBucketFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.loadThumbnailsMap();
		this.fragment.loadImagesInfo();
		this.fragment.handler.sendEmptyMessage(1);
	}
}
