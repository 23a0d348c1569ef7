package com.obnolio.microschool.forum;

import android.view.View;

/**
 * Top-bar left button: leaves the screen through goBack(), which sets isBackNavigation.
 */
class CheckCodeLeftClickListener implements View.OnClickListener {
    final CheckVerificationCodeScreen screen;

    CheckCodeLeftClickListener(CheckVerificationCodeScreen layerchecksmscodescreen)
    {
        screen = layerchecksmscodescreen;
    }

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
