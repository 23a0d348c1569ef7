/*
 * Closes the OpenWayFragment screen by asking its engine to go back one step.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class OpenWayBackListener implements View.OnClickListener {
    final OpenWayFragment fragment;
    
    OpenWayBackListener(OpenWayFragment openWayFragment) {
        fragment = openWayFragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }
}
