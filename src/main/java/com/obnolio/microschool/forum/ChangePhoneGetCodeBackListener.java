/*
 * Routes the top-bar back button on the phone-number screen to that screen's goBack, which pops
 * it.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePhoneGetCodeBackListener implements View.OnClickListener {
	final ChangePhoneGetCodeScreen screen;

	ChangePhoneGetCodeBackListener(ChangePhoneGetCodeScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
