/*
 * Click handler that hands control back to the contact detail fragment's openChat, passing nothing
 * along.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactBackPressListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactBackPressListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.openChat();
    }
}
