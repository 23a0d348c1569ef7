/*
 * Dials the current contact directly with an ACTION_CALL intent built from a tel: URI. A contact
 * whose phone string is empty is skipped, so the click then does nothing.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactCallClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactCallClickListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Contact contact = owner.contactManager.getCurrentContact();
        if (contact.getPhone().length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getPhone()));
            owner.startActivity(intent);
        }
    }
}
