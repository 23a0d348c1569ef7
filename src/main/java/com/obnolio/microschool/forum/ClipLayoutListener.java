/*
 * Waits for the image view's first global layout, removes itself so it runs only once, then has
 * the fragment build its image matrix from the laid-out sizes.
 */
package com.obnolio.microschool.forum;

import android.view.ViewTreeObserver;

class ClipLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final PortraitClipFragment owner;
	
	ClipLayoutListener(PortraitClipFragment owner){
		this.owner  = owner;
	}
	@Override
	public void onGlobalLayout() {
		owner.imageView.getViewTreeObserver()
		.removeGlobalOnLayoutListener(this);
		owner.initMatrix();
		
	}

}
