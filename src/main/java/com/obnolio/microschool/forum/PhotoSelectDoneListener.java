/*
 * Confirm button of the photo grid; it hands the click to confirmSelection, which rejects pending
 * or empty selections first.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhotoSelectDoneListener implements View.OnClickListener {
	final PhotoSelectFragment fragment;

	PhotoSelectDoneListener(PhotoSelectFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
        this.fragment.confirmSelection();
	}
}
