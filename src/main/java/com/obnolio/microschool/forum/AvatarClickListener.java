/*
 * Handles a tap on an incoming message's avatar. It first stores the sender contact as the contact
 * cache's last contact, then posts engine action 6, so the contact is in place before the action
 * is posted.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class AvatarClickListener implements View.OnClickListener {

    final MessageListAdapter2 adapter;
    private final Contact contact;

    AvatarClickListener(MessageListAdapter2 adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.contactCache.setLastContact(contact);
        adapter.owner.engine.postAction(6);
    }
}
