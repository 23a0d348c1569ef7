/*
 * Long-press handler for a member sub-row. It records the member's index on the fragment, then
 * triggers the whole row's long click.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SubItemLongClickListener implements View.OnLongClickListener {
    final ContactListAdapter3 owner;
    private final int index;
    private final View itemView;

    SubItemLongClickListener(ContactListAdapter3 adapter, int index, View itemView) {
        this.owner = adapter;
        this.index = index;
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View view) {
        // Set before performLongClick so the value is already in place when the row's long-click
        // handling runs.
        owner.owner.childIndex = this.index;
        itemView.performLongClick();
        // Returns false, so this listener does not report the long press as consumed.
        return false;
    }
}
