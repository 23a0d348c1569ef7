/*
 * Animates the portrait zoom up to a target scale: each run multiplies the fragment's matrix by
 * 1.07, re-centres the image, and reposts itself about every 16 ms until the target is reached.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.util.LogUtil;

class ClipScaleRunnable implements Runnable {

	private final float stepScale;
	private float currentScale;
	private float targetScale;

	final PortraitClipFragment owner;
	public ClipScaleRunnable(PortraitClipFragment owner, float currentScale, float targetScale) {
		this.owner = owner;
		stepScale = 1.07f;
		this.currentScale = currentScale;
		this.targetScale = targetScale;
	}

	@Override
	public void run() {
		LogUtil.logDebug("dcc", "mCurrentScale=" + currentScale
				+ ", mTargetScale=" + targetScale);
		if (owner.imageView != null) {
			float scale = stepScale;
			// The last step is capped so it lands exactly on the target, e.g. current 0.98 and
			// target 1.0 give a step of 1.0 / 0.98 ≈ 1.02 instead of 1.07.
			if (currentScale * stepScale > targetScale) {
				scale = targetScale / currentScale;
			}
			owner.imageMatrix.postScale(scale, scale);
			owner.imageView.setImageMatrix(owner.imageMatrix);
			// The scale is read back from the view's matrix rather than tracked by multiplication,
			// so the stop test uses the value actually applied.
			currentScale = owner.getCurrentScale();
			owner.centerImage();
			if (currentScale < targetScale) {
				owner.imageView.postDelayed(this, 16);
			}
		}
	}
}
