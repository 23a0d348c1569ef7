/*
 * Filters the contact picker as the user types. Non-empty text queries matching contacts into
 * fragment.searchResults and shows them flat in mode 1 without headers. It also shows or hides the
 * no-result text. Empty text restores the friends list with headers in mode 0.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {

    final RecipientContactFragment fragment;

    ContactSearchWatcher(RecipientContactFragment a) {
        fragment = a;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
            // searchContacts clears and refills searchResults in place, so the adapter gets the
            // same Vector on every keystroke.
            fragment.searchContacts(s.toString());
            // A null or empty result shows the no-result text.
            if (fragment.searchResults != null && fragment.searchResults.size() > 0) {
                fragment.noResultText.setVisibility(View.GONE);
            } else {
                fragment.noResultText.setVisibility(View.VISIBLE);
            }
            fragment.adapter.setContacts(fragment.searchResults);
            fragment.adapter.setHideHeaders(true);
            fragment.adapter.setMode(1);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.clearButton.setVisibility(View.GONE);
            fragment.adapter.setContacts(fragment.contactManager.getFriends());
            fragment.adapter.setHideHeaders(false);
            fragment.adapter.setMode(0);
            fragment.adapter.notifyDataSetChanged();
            fragment.noResultText.setVisibility(View.GONE);
        }
    }

}
