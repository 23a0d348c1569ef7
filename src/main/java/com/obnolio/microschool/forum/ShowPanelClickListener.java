/*
 * Click handler that stops any playing message, hides the keyboard, shows the action grid if it
 * was hidden, and switches input mode 1 back to 0.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	ShowPanelClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.playingMessageId != -1) {
			screen.stopPlayingMessage();
		}
		if (screen.actionGrid.isShown()) {
			screen.hideKeyboard();
		} else {
			screen.hideKeyboard();
			screen.actionGrid.setVisibility(View.VISIBLE);
		}
		if (screen.inputMode == 1) {
			screen.setInputMode(0);
		}
	}

}
