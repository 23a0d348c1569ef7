/*
 * Stops the preview and hides the preview panel and its background. Unlike HidePanelClickListener,
 * it does not finish the recording.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class HideBarClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	HideBarClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.stopPreview();
		screen.previewPanel.setVisibility(View.GONE);
		screen.previewBg.setVisibility(View.GONE);
	}
}
