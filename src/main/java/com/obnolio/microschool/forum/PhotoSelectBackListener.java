/*
 * Back button of the photo grid; it delegates to disconnect, which refuses to leave while a picked
 * photo is still pending.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhotoSelectBackListener implements View.OnClickListener {
	final PhotoSelectFragment fragment;

	PhotoSelectBackListener(PhotoSelectFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
        this.fragment.disconnect();
	}
}
