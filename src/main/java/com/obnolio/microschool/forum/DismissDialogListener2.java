/*
 * Dialog button handler that only dismisses its dialog; the stored fragment reference is not used
 * here.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ContactFragment owner;

    DismissDialogListener2(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
