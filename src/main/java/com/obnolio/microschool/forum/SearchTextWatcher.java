/*
 * Runs a live search on each text change. Non-empty text shows the clear button, runs
 * searchContacts and shows searchResults. Empty text hides the button and restores allContacts.
 * The other two callbacks are empty.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class SearchTextWatcher implements TextWatcher {
	final ContactSearchFragment owner;

	SearchTextWatcher(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// searchContacts refills the same searchResults vector the adapter may already hold, so
		// notifyDataSetChanged is needed after every search, not only when the vector is swapped.
		if (s.length() != 0) {
			owner.clearButton.setVisibility(Button.VISIBLE);
			owner.searchContacts(s.toString());

			//显示检索结果
			owner.adapter.setItems(owner.searchResults);
			owner.adapter.notifyDataSetChanged();

		} else {
			owner.clearButton.setVisibility(Button.GONE);

			owner.adapter.setItems(owner.allContacts);
			owner.adapter.notifyDataSetChanged();

		}
	}
}
