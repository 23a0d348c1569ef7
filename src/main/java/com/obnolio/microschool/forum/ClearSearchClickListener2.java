/*
 * Clears the search by hiding the clear button and emptying the search box. In contact mode (mode
 * 1) it also restores the full friend list, grouped with initials shown.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ClearSearchClickListener2 implements View.OnClickListener {
	final ReceiverSelectFragment page;

	ClearSearchClickListener2(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.clearButton.setVisibility(View.GONE);
		page.searchEditText.setText("");
		if (page.mode == 1) {
			page.contactAdapter.setItems(page.buildGroupedItems(page.contactManager
					.getFriends()));
			page.contactAdapter.setMode(0);
			page.contactAdapter.setHideInitials(false);
			page.contactAdapter.notifyDataSetChanged();
		}
	}
}
