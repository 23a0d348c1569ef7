/*
 * Navigation-only click handler: calls goBack on the contact detail fragment's engine and returns.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactReloadListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactReloadListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.engine.goBack();

    }
}
