/*
 * Closes the message list screen's verify dialog without sending anything when its view is
 * clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	CancelDialogClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View button) {
		screen.verifyDialog.dismiss();
	}
}
