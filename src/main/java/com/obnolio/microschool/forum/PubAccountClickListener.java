/*
 * Opens a tapped public account by taking the account at that position from the cache's
 * public-account list, recording it as the last contact and asking the engine for view 6.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.model.Contact;

class PubAccountClickListener implements AdapterView.OnItemClickListener {
	final PubAccountListFragment owner;

	PubAccountClickListener(PubAccountListFragment pubAccountListFragment) {
		owner = pubAccountListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = (Contact) owner.contacts.getPubAccounts().get(position);
		owner.contacts.setLastContact(contact);
		owner.engine.showView(6);
	}
}
