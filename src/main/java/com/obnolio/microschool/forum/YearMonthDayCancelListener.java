/*
 * Top-bar left-button handler that leaves the year/month/day birthday picker without sending
 * anything, via the owner's engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class YearMonthDayCancelListener implements View.OnClickListener {

	final YearMonthDayPickerFragment owner;

	YearMonthDayCancelListener(YearMonthDayPickerFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.engine.goBack();

	}

}
