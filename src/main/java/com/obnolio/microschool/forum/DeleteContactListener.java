/*
 * Dialog button that asks the service to delete the captured contact. It encodes a ContactRequest
 * carrying command 4665 and the contact id, and sends it through the engine.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.protocol.ContactRequest;
import com.obnolio.microschool.service.ServiceRequest;

class DeleteContactListener implements DialogInterface.OnClickListener {
    final ContactFragment owner;
    private final Contact contact;

    DeleteContactListener(ContactFragment fragment, Contact contact) {
        this.owner = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ContactRequest request = new ContactRequest();
        request.command = 4665;
        request.contactId = this.contact.getId();
        // The encoded request is wrapped in a ServiceRequest with arguments 1 and 0L before
        // sending.
        owner.engine.sendRequest(new ServiceRequest(1, 0L, request.encode()));
        // Shows a wait progress indicator right after sending, before the dialog is dismissed.
        owner.showProgressById(StringResources.wait, true, true);
        dialogInterface.dismiss();
    }
}
