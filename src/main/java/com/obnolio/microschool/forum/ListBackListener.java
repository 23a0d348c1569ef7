/*
 * Sends the group rename screen's back button to the engine's goBack.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ListBackListener implements View.OnClickListener {

    final ChangeGroupNameFragment fragment;

    ListBackListener(ChangeGroupNameFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
    	fragment.engine.goBack();
    }

}
