/*
 * When tapped, sends a contact-add request for the contact id captured at construction through the
 * owning screen's engine, then shows a progress tip; the adapter creates one of these per row that
 * can still be accepted.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.ContactAddRequest;
import com.obnolio.microschool.service.ServiceRequest;

public class AddContactClickListener2 implements View.OnClickListener {
	final NewContactScreen owner;
	long contactId = 0;

	public AddContactClickListener2(NewContactScreen owner, long contactId) {
		this.owner = owner;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View arg0) {
		ContactAddRequest realPacket = new ContactAddRequest();
		realPacket.command = 4627;
		realPacket.contactId = contactId;
		// The packet is serialized here, so any field set on it after this line would not be sent.
		ServiceRequest request = new ServiceRequest(1, 0L, realPacket.toBytes());
		owner.engine.sendRequest(request);
		owner.showProgressById(StringResources.add_contact_tip, true, true);
	}
}
