/*
 * Forwards a long press on a row's inner layout to the row view itself and reports the event as
 * consumed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RowLongClickListener implements View.OnLongClickListener {
    final ContactListAdapter3 owner;
    private final View itemView;

    RowLongClickListener(ContactListAdapter3 adapter, View itemView) {
        this.owner = adapter;
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View view) {
        itemView.performLongClick();
        return true;
    }
}
