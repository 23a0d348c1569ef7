/*
 * Top-bar right-button handler that sends the picked month and day, but only when the owning
 * fragment reports the network as ready.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MonthDayConfirmListener implements View.OnClickListener {

	final MonthDayPickerFragment owner;

	MonthDayConfirmListener(MonthDayPickerFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.isNetworkReady()) {
			owner.submitBirthday();
		}

	}

}
