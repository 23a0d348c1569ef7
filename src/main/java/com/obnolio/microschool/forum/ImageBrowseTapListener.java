/*
 * Attached to every zoomable page by ImagePagerAdapter. The tap position is ignored, and any tap
 * calls the fragment's disconnect, which pops the screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.photoview.OnPhotoTapListener;

/**
 * A tap on the picture closes the browser.
 */
class ImageBrowseTapListener implements OnPhotoTapListener {

	final ImageBrowseFragment screen;

	ImageBrowseTapListener(ImageBrowseFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		screen.disconnect();
	}
}
