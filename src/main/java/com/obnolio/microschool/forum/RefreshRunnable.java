/*
 * Runnable that updates the screen's voice level display each time it runs.
 */
package com.obnolio.microschool.forum;

class RefreshRunnable implements Runnable {
	final MessageListScreen screen;

	RefreshRunnable(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.updateVoiceLevel();
	}
}
