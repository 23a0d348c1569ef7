/*
 * Filters the group picker as the user types. Non-empty text fills fragment.searchResults through
 * searchContacts and shows the results in mode 1 without headers. Empty text shows fragment.groups
 * in mode 0 with headers. No no-result text is shown here.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupSearchWatcher implements TextWatcher {

    final RecipientGroupFragment fragment;

    GroupSearchWatcher(RecipientGroupFragment a) {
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
            // The adapter gets the same searchResults Vector that searchContacts has just cleared
            // and refilled.
            fragment.searchContacts(s.toString());
            fragment.adapter.setContacts(fragment.searchResults);
            fragment.adapter.setMode(1);
            fragment.adapter.setHideHeaders(true);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.clearButton.setVisibility(View.GONE);
            fragment.adapter.setContacts(fragment.groups);
            fragment.adapter.setMode(0);
            fragment.adapter.setHideHeaders(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
