/*
 * Dialog button handler that only dismisses the dialog it is attached to; the fragment it keeps is
 * never read here.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactFragment owner;

    CancelDialogListener(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
