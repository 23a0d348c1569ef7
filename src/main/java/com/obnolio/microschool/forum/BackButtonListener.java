/*
 * Sends the delete screen's engine back to the previous screen when the top bar's left button is
 * tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final TopicDeleteScreen screen;
	
	BackButtonListener(TopicDeleteScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		screen.engine.goBack();
	}
}
