/*
 * Click handler that closes the contact detail fragment's popup window and does nothing else.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactDialogDismissListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactDialogDismissListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
