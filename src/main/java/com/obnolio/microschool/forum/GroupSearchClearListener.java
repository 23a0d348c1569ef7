/*
 * Clear button handler for group search: it hides itself, empties the field and shows the full
 * group list in mode 0 with headers.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupSearchClearListener implements View.OnClickListener {

    final RecipientGroupFragment fragment;

    GroupSearchClearListener(RecipientGroupFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.clearButton.setVisibility(View.GONE);
        // The watcher's empty branch runs during this setText and applies the same adapter
        // settings as the lines below.
        fragment.searchBar.setText("");
        fragment.adapter.setContacts(fragment.groups);
        fragment.adapter.setMode(0);
        fragment.adapter.setHideHeaders(false);
        fragment.adapter.notifyDataSetChanged();
    }

}
