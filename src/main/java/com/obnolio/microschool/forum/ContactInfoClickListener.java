/*
 * Passes the bound contact's user id and name to the detail fragment's editParent on click; the
 * field is typed ParentContact, so only that type can be bound.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.ParentContact;

class ContactInfoClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final ParentContact contact;

    ContactInfoClickListener(ContactDetailFragment owner, ParentContact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        owner.editParent(contact.getUserId(), contact.getName());
    }
}
