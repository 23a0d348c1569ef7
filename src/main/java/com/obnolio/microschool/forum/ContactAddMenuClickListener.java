/*
 * Gates a navigation step on the current contact's flower count: zero flowers shows a tip dialog
 * with one dismiss button, and any other count opens fragment 7 through the engine.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.ParentContact;

class ContactAddMenuClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactAddMenuClickListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The cast requires the current contact to be a ParentContact; any other type throws
        // ClassCastException here.
        ParentContact parent = (ParentContact) owner.contactManager.getCurrentContact();
        if (parent.flowerCount == 0) {
            new AlertDialog.Builder(owner.context).setTitle(StringResources.tip)
                    .setMessage(StringResources.no_flower)
                    .setNegativeButton(StringResources.yes, null).show();
        } else {
            owner.engine.showFragment(7);
        }
    }
}
