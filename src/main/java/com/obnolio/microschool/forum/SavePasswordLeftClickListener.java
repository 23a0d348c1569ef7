package com.obnolio.microschool.forum;

import android.view.View;

/**
 * Top-bar left button: leaves the screen through goBack(), which sets isBackNavigation.
 */
class SavePasswordLeftClickListener implements View.OnClickListener {
    final SavePasswordScreen screen;

    SavePasswordLeftClickListener(SavePasswordScreen layerchecksmscodescreen)
    {
        screen = layerchecksmscodescreen;
    }

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
