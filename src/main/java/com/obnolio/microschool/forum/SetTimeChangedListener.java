/*
 * Mirrors every picker change into the fragment's hour and minute fields, which saveTime reads
 * instead of asking the picker.
 */
package com.obnolio.microschool.forum;

import android.widget.TimePicker;

class SetTimeChangedListener implements TimePicker.OnTimeChangedListener {
	final SetTimeFragment fragment;

	SetTimeChangedListener(SetTimeFragment fragment) {
		this.fragment = fragment;
	}

	public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
		this.fragment.hour = hourOfDay;
        this.fragment.minute = minute;
	}
}
