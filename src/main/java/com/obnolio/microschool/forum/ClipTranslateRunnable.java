/*
 * Slides the portrait image back inside its allowed bounds by at most 15 pixels per axis per run,
 * reposting itself every 16 ms until translateImage reports it settled.
 */
package com.obnolio.microschool.forum;

class ClipTranslateRunnable implements Runnable {

	final PortraitClipFragment owner;
	public ClipTranslateRunnable(PortraitClipFragment owner) {
		this.owner = owner;
		scaleThreshold = 15f;
	}

	private final float scaleThreshold;

	@Override
	public void run() {
		boolean complete = owner.translateImage(scaleThreshold);
		if (!complete) {
			owner.imageView.postDelayed(this, 16);
		}

	}

}
