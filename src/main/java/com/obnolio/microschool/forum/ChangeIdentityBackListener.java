/*
 * Routes a tap on the identity screen's top-bar back button to engine.back, leaving without
 * sending anything.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangeIdentityBackListener implements View.OnClickListener {
    final ChangeIdentityScreen screen;

    ChangeIdentityBackListener(ChangeIdentityScreen screenIn) {
    	screen = screenIn;
    }

    @Override
    public void onClick(View v) {
    	screen.engine.back();
    }
}
