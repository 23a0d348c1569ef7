/*
 * Forwards clicks on the old-password screen's top-bar back button to its goBack, which marks back
 * navigation and pops.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePhoneOldPwdBackListener implements View.OnClickListener {
	final ChangePhoneCheckOldPwdScreen screen;

	ChangePhoneOldPwdBackListener(ChangePhoneCheckOldPwdScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
