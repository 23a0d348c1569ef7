/*
 * Sends the group picker's top bar back button to the engine's goBack.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupBackListener2 implements View.OnClickListener {

    final RecipientGroupFragment fragment;

    GroupBackListener2(RecipientGroupFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }

}
