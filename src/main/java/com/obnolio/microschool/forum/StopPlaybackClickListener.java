/*
 * Shows the preview panel and then stops the preview when clicked, the reverse order of
 * PlaybackCompletionListener2.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class StopPlaybackClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	StopPlaybackClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.showPreviewPanel();
		screen.stopPreview();
	}
}
