/*
 * Passes a tap on the top bar's right button to the screen's confirm(), which checks the typed
 * code and submits it.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CheckCodeRightClickListener implements View.OnClickListener {
    final CheckVerificationCodeScreen screen;

    CheckCodeRightClickListener(CheckVerificationCodeScreen layerchecksmscodescreen)
    {
        screen = layerchecksmscodescreen;
    }

	@Override
	public void onClick(View view) {
		screen.confirm();
	}
}
