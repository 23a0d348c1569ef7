/*
 * Handles the back button for ChangeSignatureFragment by asking the engine to go back one screen,
 * which leaves without sending the edited signature.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SignatureBackListener implements View.OnClickListener {
    final ChangeSignatureFragment fragment;

    SignatureBackListener(ChangeSignatureFragment changeSignatureFragment) {
        fragment = changeSignatureFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }
}
