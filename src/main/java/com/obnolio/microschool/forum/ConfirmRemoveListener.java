/*
 * Dialog button handler that passes the group captured at construction to the fragment's
 * syncGroup, then dismisses the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.model.ContactGroup;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final ContactFragment owner;
    /**
     * Fixed when the dialog is built, so the click acts on the group the dialog was shown for, not
     * on whatever is selected later.
     */
    private final ContactGroup group;

    ConfirmRemoveListener(ContactFragment fragment, ContactGroup group) {
        this.owner = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.syncGroup(this.group);
        dialogInterface.dismiss();
    }
}
