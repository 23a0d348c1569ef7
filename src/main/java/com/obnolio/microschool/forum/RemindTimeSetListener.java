/*
 * Picker callback that copies the chosen hour and minute into the fragment's shared fields, then
 * lets saveSelectedTime validate and store them.
 */
package com.obnolio.microschool.forum;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class RemindTimeSetListener implements TimePickerDialog.OnTimeSetListener{
	final RemindTimeFragment fragment;

	RemindTimeSetListener(RemindTimeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
		fragment.hour = hourOfDay;
		fragment.minute = minute;
		fragment.saveSelectedTime();
	}
}
