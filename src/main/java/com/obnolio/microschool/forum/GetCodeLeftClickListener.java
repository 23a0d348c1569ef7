package com.obnolio.microschool.forum;

import android.view.View;

/**
 * Top-bar left button: leaves the screen through goBack(), which sets isBackNavigation.
 */
class GetCodeLeftClickListener implements View.OnClickListener {
    final GetVerificationCodeScreen screen;

    GetCodeLeftClickListener(GetVerificationCodeScreen layersetupdatescreen)
    {
        screen = layersetupdatescreen;
    }

	@Override
	public void onClick(View view) {
		screen.goBack();
	}
}
