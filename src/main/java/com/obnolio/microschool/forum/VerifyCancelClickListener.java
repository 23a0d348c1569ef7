/*
 * Cancel button of the verification dialog; dismisses the dialog stored on the contact detail
 * fragment and sends nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class VerifyCancelClickListener implements View.OnClickListener {
    final ContactVerifyClickListener owner;

    VerifyCancelClickListener(ContactVerifyClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.owner.dialog.dismiss();
    }
}
