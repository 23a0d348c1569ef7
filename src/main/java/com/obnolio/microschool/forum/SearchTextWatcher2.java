/*
 * Search field watcher that switches the shared adapter between search results and the full list.
 * Only onTextChanged acts; the other two callbacks are empty.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {
    final ContactFragment owner;

    SearchTextWatcher2(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() != 0) {
            owner.clearButton.setVisibility(View.VISIBLE);
            owner.letterListView.setVisibility(View.GONE);
            // searchContacts runs first. The code then reads owner.searchResults to decide whether
            // to show the no-result view and points the adapter at it.
            owner.searchContacts(charSequence.toString());
            if (owner.searchResults == null || owner.searchResults.size() <= 0) {
                owner.noResultView.setVisibility(View.VISIBLE);
            } else {
                owner.noResultView.setVisibility(View.GONE);
            }
            owner.contactAdapter.setItems(owner.searchResults);
            // Search results are shown without section headers, and the letter index stays hidden
            // until the text is empty again.
            owner.contactAdapter.setHideTitles(true);
            owner.contactAdapter.notifyDataSetChanged();
            return;
        }
        // Empty text restores the full list with headers and shows the letter index again, undoing
        // every change made by the search branch.
        owner.clearButton.setVisibility(View.GONE);
        owner.letterListView.setVisibility(View.VISIBLE);
        owner.contactAdapter.setItems(owner.contactItems);
        owner.contactAdapter.setHideTitles(false);
        owner.contactAdapter.notifyDataSetChanged();
        owner.noResultView.setVisibility(View.GONE);
    }
}
