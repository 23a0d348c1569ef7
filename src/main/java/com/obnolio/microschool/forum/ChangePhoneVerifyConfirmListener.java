/*
 * Routes the verification-code screen's top-bar confirm button to onConfirmVerifyCode, which
 * checks the code and submits operaType 3.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePhoneVerifyConfirmListener implements View.OnClickListener {
	final ChangePhoneVerifyCodeScreen screen;

	ChangePhoneVerifyConfirmListener(ChangePhoneVerifyCodeScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.onConfirmVerifyCode();
	}
}
