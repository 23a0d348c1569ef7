/*
 * Click handler whose only action is the engine's goBack on behalf of the contact detail fragment.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactRefreshListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactRefreshListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.engine.goBack();
    }
}
