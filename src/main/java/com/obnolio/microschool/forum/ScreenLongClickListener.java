/*
 * Opens the save-image popup on a long press and returns false, so the view goes on with its own
 * long-click handling.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ScreenLongClickListener implements View.OnLongClickListener {
	final MessageListScreen screen;

	ScreenLongClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onLongClick(View v) {
		// 保存图片弹出框
		screen.showSavePopup();
		return false;
	}
}
