/*
 * Hides the screen's full-size photo view when clicked, reaching the screen through the image
 * handler.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CloseImageClickListener implements View.OnClickListener {
	final QrImageHandler handler;

	CloseImageClickListener(QrImageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.screen.hidePhotoView();
	}
}
