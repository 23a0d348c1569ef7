/*
 * Negative-button handler for the delete-contact confirmation dialog: it only dismisses the
 * dialog, so no request is sent and the contact stays.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ContactDeleteCancelListener implements DialogInterface.OnClickListener {
    final ContactDeleteConfirmClickListener owner;

    ContactDeleteCancelListener(ContactDeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
