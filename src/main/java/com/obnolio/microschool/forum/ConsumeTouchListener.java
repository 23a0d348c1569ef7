/*
 * Returns true for each touch, consuming it, so the view's normal touch handling never sees the
 * event.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final MessageListScreen screen;

	ConsumeTouchListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
