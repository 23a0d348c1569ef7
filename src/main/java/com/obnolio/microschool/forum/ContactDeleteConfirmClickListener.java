/*
 * First step of deleting a contact: closes the owner's popup, then shows a confirm/cancel dialog
 * only for contacts not marked undeletable. The confirm button gets this listener and the contact
 * through ContactDeleteConfirmOkListener, which sends the delete request.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;

class ContactDeleteConfirmClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;
    private final Contact contact;

    ContactDeleteConfirmClickListener(ContactDetailFragment owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        // Dismissed before the check, so the popup closes even when no dialog follows for an
        // undeletable contact.
        owner.popupWindow.dismiss();
        if (!contact.isUndeletable()) {
            AlertDialog.Builder ad = new AlertDialog.Builder(owner.engine.getContext()).setTitle(owner.getString(StringResources.tip))
                    .setMessage(StringResources.confirm_delete_contact)
                    .setPositiveButton(owner.getString(StringResources.confirm), new ContactDeleteConfirmOkListener(this, contact))
                    .setNegativeButton(owner.getString(StringResources.cancel), new ContactDeleteCancelListener(this));
            ad.show();
        }
    }
}
