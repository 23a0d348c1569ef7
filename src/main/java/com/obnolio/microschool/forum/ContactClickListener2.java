/*
 * Opens a member from the topic's contact grid. TopicContactAdapter2 builds one instance per bound
 * cell, and a click stores that contact as the ContactCache's last contact before asking the
 * engine to show screen 6, so the value is set before the switch.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

class ContactClickListener2 implements View.OnClickListener {

    private final Contact contact;

    final TopicContactAdapter2 adapter;

    ContactClickListener2(TopicContactAdapter2 adapter, Contact c) {
        this.adapter = adapter;
        contact = c;
    }

    @Override
    public void onClick(View view) {
        ContactCache.getInstance().setLastContact(contact);
        adapter.screen.engine.showScreen(6);
    }
}
