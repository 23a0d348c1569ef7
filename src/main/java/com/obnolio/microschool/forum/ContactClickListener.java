/*
 * Handles a tap on a member row by storing its contact as the contact cache's last contact and
 * then calling navigateTo(6), so the contact is set before navigation starts.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

class ContactClickListener implements View.OnClickListener {
	final TopicContactAdapter adapter;
	private final Contact contact;
	
	ContactClickListener(TopicContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		ContactCache.getInstance().setLastContact(contact);
		adapter.screen.engine.navigateTo(6);
	}
}
