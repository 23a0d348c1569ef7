/*
 * OK button of the verification dialog: builds an AddContactRequest with command 0x1209, the
 * current contact's guest id and the typed remark, sends it, then closes the dialog and shows the
 * add-contact progress tip.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.service.ServiceRequest;

class VerifyOkClickListener implements View.OnClickListener {
    final ContactVerifyClickListener owner;

    VerifyOkClickListener(ContactVerifyClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AddContactRequest request = new AddContactRequest();
        request.command = 0x1209;
        request.guest = owner.owner.contactManager.getCurrentContact().getGuestId();
        // The text holds at most 10 characters because of the length filter set when the dialog
        // was built.
        request.verifyStr = owner.owner.remarkEdit.getText().toString();
        owner.owner.engine.sendRequest(new ServiceRequest(1, 0L, request.encode()));
        owner.owner.dialog.dismiss();
        owner.owner.showProgressById(StringResources.add_contact_tip, true, true);
    }
}
