/*
 * A single callback that receives the tapped view and the tap position relative to the displayed
 * picture.
 */
package com.obnolio.microschool.widget.photoview;

import android.view.View;

/**
 * Told by PhotoView about a single tap; x and y are fractions of the shown picture's width and
 * height (outside 0..1 when the tap missed the picture).
 */
public interface OnPhotoTapListener {
	public void onPhotoTap(View view, float x, float y);
}
