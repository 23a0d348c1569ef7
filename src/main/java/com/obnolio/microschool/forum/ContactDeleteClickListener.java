/*
 * Click handler bound to one contact at construction; on click it passes that same contact to the
 * detail fragment's openContactDetail, ignoring the clicked view.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactDeleteClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contact;

    ContactDeleteClickListener(ContactDetailFragment owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        owner.openContactDetail(contact);

    }
}
