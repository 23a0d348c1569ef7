/*
 * When media playback ends, stops the preview and then shows the preview panel again.
 */
package com.obnolio.microschool.forum;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final MessageListScreen screen;

	PlaybackCompletionListener2(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		screen.stopPreview();
		screen.showPreviewPanel();
	}
}
