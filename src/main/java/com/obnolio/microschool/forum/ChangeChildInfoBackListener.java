/*
 * Sends a tap on the child info screen's top-bar back button to the engine's back navigation.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangeChildInfoBackListener implements View.OnClickListener {
    final ChangeChildInfoScreen screen;

    ChangeChildInfoBackListener(ChangeChildInfoScreen screenIn) {
    	screen = screenIn;
    }

    @Override
    public void onClick(View v) {
    	screen.engine.back();
    }
}
