/*
 * Handles a tap on a contact row: it clears the search field, hides the clear button, and opens
 * the chat thread for the bound contact.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

public class ContactItemClickListener3 implements View.OnClickListener {

    final RecipientContactFragment fragment;

    Contact contact;

    public ContactItemClickListener3(RecipientContactFragment a, Contact contact) {
        fragment = a;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Emptying the field also runs ContactSearchWatcher's empty branch, which restores the
        // friends list.
        fragment.searchBar.setText("");
        fragment.clearButton.setVisibility(View.GONE);
        fragment.openChat(contact);
    }
}
