/*
 * Saves the previewed image to the gallery, then closes the save popup when clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	ConfirmDismissClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.saveImageToGallery();
		screen.savePopup.dismiss();
	}

}
