/*
 * When the show-selected check box exists and is checked, a click posts message 1 to the page
 * handler; otherwise it does nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CheckedSendClickListener implements View.OnClickListener {
	final ReceiverSelectFragment page;

	CheckedSendClickListener(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(View v) {
		if ((page.showSelectedCheckBox != null)
				&& (page.showSelectedCheckBox.isChecked())) {
			page.handler10.sendEmptyMessage(1);
		}
	}
}
