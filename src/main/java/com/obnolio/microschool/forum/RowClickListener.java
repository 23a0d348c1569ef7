/*
 * Forwards a tap on a row's inner layout to the contact list view's performItemClick. This fires
 * the list's item click listener with the row view and the position captured when the row was
 * bound.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final ContactListAdapter3 owner;
    private final View itemView;
    private final int position;
    /**
     * Holds the content layout's view id, not an adapter id, and is passed on as the click's id.
     */
    private final long itemId;

    RowClickListener(ContactListAdapter3 adapter, View itemView, int position, long itemId) {
        this.owner = adapter;
        this.itemView = itemView;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        owner.owner.contactListView.performItemClick(itemView, position, itemId);
    }
}
