/*
 * Top-bar confirm for the password screen sends operaType 4 only when the form passes validation
 * and the network is ready, checked in that order.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangePwdConfirmListener implements View.OnClickListener {
	final ChangePwdCheckPwdScreen screen;

	ChangePwdConfirmListener(ChangePwdCheckPwdScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if (screen.isFormValid()) {
			if (screen.isNetworkReady()) {
				screen.submitChangePwd();
			}
		}
	}
}
