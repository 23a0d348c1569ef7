/*
 * Touch handler for the message input. It stops any playing message, hides the action grid and
 * focuses the input. It then sets the list to always scroll to the bottom as content changes and
 * asks the input method to show the soft keyboard.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

class ShowKeyboardTouchListener implements View.OnTouchListener {
	final MessageListScreen screen;

	ShowKeyboardTouchListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (screen.playingMessageId != -1) {
			screen.stopPlayingMessage();
		}
		screen.actionGrid.setVisibility(View.GONE);
		if (screen.actionGrid.isShown()) {
			screen.actionGrid.setVisibility(View.GONE);
		}
		screen.messageEdit.requestFocus();
		screen.messageListView
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		InputMethodManager imm = (InputMethodManager) screen.engine.getContext()
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(screen.messageEdit, 0);
		// Returning false lets the input handle the touch as well.
		return false;
	}

}
