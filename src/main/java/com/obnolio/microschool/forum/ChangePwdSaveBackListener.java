/*
 * Top-bar back on the save-password screen shows screen 34 directly instead of popping the current
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePwdSaveBackListener implements View.OnClickListener {
	final ChangePwdSaveScreen screen;

	ChangePwdSaveBackListener(ChangePwdSaveScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.engine.showScreen(34);
	}
}
