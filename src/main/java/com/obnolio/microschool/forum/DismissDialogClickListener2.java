/*
 * Closes the screen's save popup when clicked, without saving the image.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
	final MessageListScreen screen;

	DismissDialogClickListener2(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.savePopup.dismiss();
	}

}
