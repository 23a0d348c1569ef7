/*
 * Runs a contact search on each text change and updates the clear button, the no-result view and,
 * in contact mode, the contact list. Non-empty text shows the search results without initials.
 * Empty text sets the group adapter's selection to 0 and restores the full grouped friend list.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher3 implements TextWatcher {
	final ReceiverSelectFragment page;

	SearchTextWatcher3(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() != 0) {
			page.clearButton.setVisibility(View.VISIBLE);
			page.searchContacts(s.toString());
			// searchContacts fills page.searchResults, which is read here; a null or empty result
			// shows the no-result view.
			if ((page.searchResults == null)
					|| (page.searchResults.size() <= 0))
				page.noResultView.setVisibility(View.VISIBLE);
			else
				page.noResultView.setVisibility(View.GONE);
			if (page.mode == 1) {
				page.contactAdapter.setItems(page.searchResults);
				page.contactAdapter.setMode(0);
				page.contactAdapter.setHideInitials(true);
				page.contactAdapter.notifyDataSetChanged();
			}
		} else {
			if(page.groupAdapter != null)
				page.groupAdapter.setSelected(0);
			page.clearButton.setVisibility(View.GONE);
			if (page.mode == 1) {
				page.contactAdapter.setItems(page.buildGroupedItems(page.contactManager
						.getFriends()));
				page.contactAdapter.setMode(0);
				page.contactAdapter.setHideInitials(false);
				page.contactAdapter.notifyDataSetChanged();
			}
			page.noResultView.setVisibility(View.GONE);
		} 
	}
}
