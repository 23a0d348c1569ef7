/*
 * Top-bar right-button handler that sends the picked date only when the network is ready and the
 * date is not later than allowed. Because of the short-circuit, the date check, and the toast it
 * may show, runs only when the network is ready.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class YearMonthDayConfirmListener implements View.OnClickListener {

	final YearMonthDayPickerFragment owner;

	YearMonthDayConfirmListener(YearMonthDayPickerFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.isNetworkReady() && !owner.isBirthdayAfterNow()) {
			owner.submitBirthday();
		}

	}

}
