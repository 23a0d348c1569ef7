/*
 * Long-click handler that returns true without acting, so the event counts as handled. getView
 * installs it on grouped rows.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {
    final ContactListAdapter3 owner;

    EmptyLongClickListener(ContactListAdapter3 adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
