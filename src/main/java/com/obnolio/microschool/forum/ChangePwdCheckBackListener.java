/*
 * Forwards back clicks from the password-change screen's top bar to its goBack, which pops that
 * screen with back navigation set.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePwdCheckBackListener implements View.OnClickListener {
	final ChangePwdCheckPwdScreen screen;

	ChangePwdCheckBackListener(ChangePwdCheckPwdScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
