/*
 * Click handler that stops any playing message and hides the action grid and keyboard. It then
 * flips the input mode between 0 and 1; any mode other than 0 becomes 0.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	TogglePanelClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.playingMessageId != -1) {
			screen.stopPlayingMessage();
		}
		if (screen.actionGrid.isShown()) {
			screen.actionGrid.setVisibility(View.GONE);
		}
		screen.hideKeyboard();
		if (screen.inputMode == 0) {
			screen.setInputMode(1);
		} else {
			screen.setInputMode(0);
		}
	}
}
