/*
 * With show-selected checked, a click posts message 1 to the handler. Otherwise it clears any
 * non-empty search through the clear button and switches to mode 0.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SearchSendClickListener implements View.OnClickListener {
	final ReceiverSelectFragment page;

	SearchSendClickListener(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(View v) {
		if ((page.showSelectedCheckBox != null)
				&& (page.showSelectedCheckBox.isChecked())) {
			page.handler10.sendEmptyMessage(1);
		} else {
			if ((page.clearButton != null) && (page.searchEditText != null)
					&& (!("".equals(page.searchEditText.getText().toString())))) {
				page.clearButton.performClick();
			}
			page.switchMode(0);
		}
	}
}
