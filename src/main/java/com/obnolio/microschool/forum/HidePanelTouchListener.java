/*
 * On any touch, hides the action grid if it is shown and hides the keyboard. It then returns
 * false, so the touched view still handles the event normally.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;

class HidePanelTouchListener implements View.OnTouchListener {
	final MessageListScreen screen;
	HidePanelTouchListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (screen.actionGrid.isShown()) {
			screen.actionGrid.setVisibility(View.GONE);
		}
		screen.hideKeyboard();
		return false;
	}

}
