/*
 * Opens a conversation with the public account tapped in the search list. The contact is read from
 * the adapter, so the position is right for both the full and the filtered list. The contact is
 * recorded as the last contact, the message thread keyed by its id and type 100 is found or
 * created, the thread is saved, and view 10 is shown.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactItem;

import java.util.Date;

class PubAccountItemClickListener implements AdapterView.OnItemClickListener {
	final ContactSearchFragment owner;

	PubAccountItemClickListener(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = (Contact) (ContactItem) owner.adapter.getItem(position);

		owner.contacts.setLastContact(contact);
		MessageThread thread = MessageManager2.getInstance().findThread(contact.getId(), (short) 100);
		// A new thread is named after the contact's alias, with its last and created times set to
		// now.
		if (thread == null) {
			thread = new MessageThread(contact.getId(), (short) 100);
			thread.setName(contact.getAlias());
			thread.lastTime = new Date(System.currentTimeMillis());
			thread.createdTime = new Date(System.currentTimeMillis());

		}
		// The thread is saved in both cases, so an existing thread is saved again.
		MessageManager2.getInstance().saveThread(thread);

		owner.engine.showView(10);

	}
}
