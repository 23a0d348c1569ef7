/*
 * Click handler that passes the clicked view to the owning fragment's onAddToGroupClick.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final AddContactFragment owner;

    DelegatingClickListener(AddContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.onAddToGroupClick(view);
    }
}
