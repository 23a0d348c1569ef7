/*
 * Adds a tapped search result to the group selection. It then clears the search and switches the
 * adapter back to the full group list in mode 0 with headers.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

public class GroupItemClickListener2 implements View.OnClickListener {

    final RecipientGroupFragment fragment;

    Contact contact;

    public GroupItemClickListener2(RecipientGroupFragment a, Contact contact) {
        fragment = a;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedContacts.add(contact);
        // Emptying the field also runs GroupSearchWatcher's empty branch, which makes the same
        // adapter changes. The confirm button's count is not updated on this path.
        fragment.searchBar.setText("");
        fragment.clearButton.setVisibility(View.GONE);
        fragment.adapter.setContacts(fragment.groups);
        fragment.adapter.setHideHeaders(false);
        fragment.adapter.setMode(0);
        fragment.adapter.notifyDataSetChanged();
    }
}
