/*
 * Sends a tap on the mobile card screen's top-bar back button to goBack, which returns the engine
 * to screen 53.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MobileCardSelectBackListener implements View.OnClickListener {
    final MobileCardSelectScreen screen;

    MobileCardSelectBackListener(MobileCardSelectScreen mobilecardselectscreen) {
    	screen = mobilecardselectscreen;
    }

    @Override
    public void onClick(View v) {
    	screen.goBack();
    }
}
