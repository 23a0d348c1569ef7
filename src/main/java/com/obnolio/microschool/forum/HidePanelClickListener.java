/*
 * Stops the preview and finishes the recording, then hides the preview panel and its background,
 * so recording ends before the panel disappears.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	HidePanelClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.stopPreview();
		screen.finishRecording();
		screen.previewPanel.setVisibility(View.GONE);
		screen.previewBg.setVisibility(View.GONE);
	}
}
