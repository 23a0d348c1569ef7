/*
 * Click handler holding one contact; each click calls editParent on the detail fragment with that
 * contact's user id and name, read at click time.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactInfoDetailClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contact;

    ContactInfoDetailClickListener(ContactDetailFragment owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        owner.editParent(contact.getUserId(), contact.getName());
    }
}
