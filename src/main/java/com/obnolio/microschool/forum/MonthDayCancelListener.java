/*
 * Top-bar left-button handler that leaves the month/day birthday picker without sending anything,
 * by asking the owner's engine to go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MonthDayCancelListener implements View.OnClickListener {

	final MonthDayPickerFragment owner;

	MonthDayCancelListener(MonthDayPickerFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.engine.goBack();

	}

}
