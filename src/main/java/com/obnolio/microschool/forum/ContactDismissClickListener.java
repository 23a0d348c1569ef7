/*
 * On each click, opens fragment 78 through the engine and then dismisses the owner's popup window,
 * in that order.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactDismissClickListener implements View.OnClickListener {
    final ContactDetailFragment owner;

    ContactDismissClickListener(ContactDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.engine.showFragment(78);
        owner.popupWindow.dismiss();
    }
}
