/*
 * Forwards a click on its view to the message list screen so it plays its recording.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	ActionClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.playRecording();
	}
}
