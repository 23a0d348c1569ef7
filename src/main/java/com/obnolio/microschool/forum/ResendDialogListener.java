/*
 * Positive-button handler of the resend confirmation dialog; it runs the stored listener's resend
 * whatever button index is passed.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ResendDialogListener implements DialogInterface.OnClickListener {

    final ResendClickListener resend;

    ResendDialogListener(ResendClickListener resend) {
        this.resend = resend;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        resend.resend();
    }
}
