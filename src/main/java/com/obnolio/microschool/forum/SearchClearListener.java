/*
 * Clear button handler: it hides itself, points the adapter back at allContacts, refreshes the
 * list, then empties the search box.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Button;

class SearchClearListener implements View.OnClickListener {
	final ContactSearchFragment owner;

	SearchClearListener(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void onClick(View v) {
		owner.clearButton.setVisibility(Button.GONE);

		//显示全部数据
		owner.adapter.setItems(owner.allContacts);
		owner.adapter.notifyDataSetChanged();
		// Emptying the box also triggers SearchTextWatcher's empty-text branch, which sets the
		// same full list again.
		owner.searchBar.setText("");
	}
}
