/*
 * Click handler for the add-contact fragment that only asks the engine to go back one step.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactListRefreshClickListener implements View.OnClickListener {
    final AddContactFragment owner;

    ContactListRefreshClickListener(AddContactFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.engine.goBack();

    }
}
