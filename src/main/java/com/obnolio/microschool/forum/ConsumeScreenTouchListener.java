/*
 * Touch listener that reports every touch as consumed, so touch events stop at the view it is
 * attached to.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;

class ConsumeScreenTouchListener implements View.OnTouchListener {
	final MessageListScreen screen;

	ConsumeScreenTouchListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 禁用触屏事件
		return true;
	}
}
