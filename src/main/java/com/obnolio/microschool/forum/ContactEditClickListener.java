/*
 * Click handler that keeps the contact given at construction and forwards it unchanged to
 * openContactDetail on the contact detail fragment, ignoring the clicked view.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactEditClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contactInfo;

    ContactEditClickListener(ContactDetailFragment owner, Contact contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    public void onClick(View v) {
        owner.openContactDetail(contactInfo);
    }
}
