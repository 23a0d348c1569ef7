/*
 * Tap handler for the full-size photo view. A tap hides the view only when the view exists and is
 * visible, so taps while it is hidden or absent do nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.photoview.OnPhotoTapListener;

class PhotoTapListener4 implements OnPhotoTapListener {
	final MessageListScreen screen;

	PhotoTapListener4(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		LogUtil.logDebug("dcc", "onPhotoTap");
		if (screen.photoView != null
				&& screen.photoView.getVisibility() == View.VISIBLE) {
			screen.hidePhotoView();
		}
	}

}
