/*
 * Click handler bound to one contact; clicking passes that contact to changeContact on the contact
 * detail fragment and does nothing more.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactToggleClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contact;

    ContactToggleClickListener(ContactDetailFragment owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        owner.changeContact(contact);
    }
}
