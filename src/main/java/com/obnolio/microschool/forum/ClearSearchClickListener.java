/*
 * Clear-button handler that leaves search mode: it hides itself, points the shared adapter back at
 * the full contact list with section titles, refreshes the list, then empties the search field.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ContactFragment owner;

    ClearSearchClickListener(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.clearButton.setVisibility(View.GONE);
        owner.contactAdapter.setItems(owner.contactItems);
        owner.contactAdapter.setHideTitles(false);
        owner.contactAdapter.notifyDataSetChanged();
        owner.searchBar.setText("");
    }
}
