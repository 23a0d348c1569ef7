/*
 * Starts adding the current contact, with or without a verification message. When the bound
 * contact needs verification, a dialog with a text field capped at 10 characters is shown, and its
 * OK and cancel buttons get VerifyOkClickListener and VerifyCancelClickListener. Otherwise an
 * AddContactRequest with command 0x1209 and an empty verify string is sent at once and the
 * add-contact progress tip appears.
 */
package com.obnolio.microschool.forum;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.service.ServiceRequest;

class ContactVerifyClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contact;

    ContactVerifyClickListener(ContactDetailFragment owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        if (contact.needsVerification()) {
            // The dialog and its edit field are stored on the fragment rather than locally,
            // because the OK and cancel listeners read them from there later.
            owner.dialog = new Dialog(owner.context, StyleIds.dialog_no_black);
            owner.dialog.show();
            owner.dialog.getWindow().setContentView(LayoutIds.verify_dailog);
            Button ok = (Button) owner.dialog.findViewById(ViewIds.input_ok);
            Button cancel = (Button) owner.dialog.findViewById(ViewIds.input_cancel);
            owner.remarkEdit = (EditText) owner.dialog.findViewById(ViewIds.input_editext);
            owner.remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 最大10个字符
            ok.setOnClickListener(new VerifyOkClickListener(this));
            cancel.setOnClickListener(new VerifyCancelClickListener(this));
        } else {
            AddContactRequest request = new AddContactRequest();
            request.command = 0x1209;
            request.guest = owner.contactManager.getCurrentContact().getGuestId();
            // An empty verify string is sent on this path, since no dialog collects a remark.
            request.verifyStr = "";
            owner.engine.sendRequest(new ServiceRequest(1, 0L, request.encode()));
            owner.showProgressById(StringResources.add_contact_tip, true, true);
        }

    }
}
