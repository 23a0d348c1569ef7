/*
 * Positive-button handler of the delete confirmation: encodes a ContactRequest with command 0x1239
 * and the chosen contact's id, sends it through the engine and shows a wait progress indicator.
 * Nothing here waits for the reply; the dialog is dismissed right after sending.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.protocol.ContactRequest;
import com.obnolio.microschool.service.ServiceRequest;

class ContactDeleteConfirmOkListener implements DialogInterface.OnClickListener {
    final ContactDeleteConfirmClickListener owner;
    private final Contact contact;

    ContactDeleteConfirmOkListener(ContactDeleteConfirmClickListener owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(DialogInterface dialog, int which) {
        ContactRequest request = new ContactRequest();
        request.command = 0x1239;
        request.contactId = contact.getContactId();
        // owner.owner reaches the ContactDetailFragment through the click listener that built this
        // dialog.
        owner.owner.engine.sendRequest(new ServiceRequest(1, 0L, request.encode()));
        owner.owner.showProgressById(StringResources.wait, true, true);
        dialog.dismiss();
    }
}
