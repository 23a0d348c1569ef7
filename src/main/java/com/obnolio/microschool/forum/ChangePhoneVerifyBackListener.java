/*
 * Sends back clicks from the verification-code screen's top bar to its goBack, which flags back
 * navigation and pops the screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePhoneVerifyBackListener implements View.OnClickListener {
	final ChangePhoneVerifyCodeScreen screen;

	ChangePhoneVerifyBackListener(ChangePhoneVerifyCodeScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
