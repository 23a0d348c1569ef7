/*
 * Dialog button handler that ignores which button was pressed and calls the engine's setState with
 * 2 and false.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ContactDialogCancelListener implements DialogInterface.OnClickListener {
    final ContactDetailFragment owner;

    ContactDialogCancelListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int i) {
        owner.engine.setState(2, false);
    }
}
