/*
 * Tap on the photo view goes through the fragment's disconnect() only while the view is visible,
 * so it stops audio and hides the picture.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.photoview.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
	final FavoriteDetailFragment owner;

	PhotoTapListener(FavoriteDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		LogUtil.logDebug("dcc", "onPhotoTap");
		if (owner.photoView != null
				&& owner.photoView.getVisibility() == View.VISIBLE) {
			owner.disconnect();
		}
	}
}
