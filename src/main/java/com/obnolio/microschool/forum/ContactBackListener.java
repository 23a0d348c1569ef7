/*
 * Sends the contact picker's top bar back button to the engine's goBack.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactBackListener implements View.OnClickListener {

    final RecipientContactFragment fragment;

    ContactBackListener(RecipientContactFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }

}
