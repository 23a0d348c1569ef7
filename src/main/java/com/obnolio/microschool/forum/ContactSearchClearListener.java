/*
 * Clear button handler for contact search: it hides itself, empties the field and points the
 * adapter back at the full friends list.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactSearchClearListener implements View.OnClickListener {

    final RecipientContactFragment fragment;

    ContactSearchClearListener(RecipientContactFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.clearButton.setVisibility(View.GONE);
        // The watcher reacts to this setText first, so the adapter calls below decide the final
        // state: mode 1 with headers hidden.
        fragment.searchBar.setText("");
        fragment.adapter.setContacts(fragment.contactManager.getFriends());
        fragment.adapter.setMode(1);
        fragment.adapter.setHideHeaders(true);
        fragment.adapter.notifyDataSetChanged();
    }

}
