/*
 * Rebuilds the day wheel each time the year wheel turns, so that February gets 29 or 28 days for
 * the new year. 31-day and 30-day months simply get a fresh adapter of the same length, and the
 * day index is left as it is in every branch.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.wheelview.NumericWheelAdapter;
import com.obnolio.microschool.widget.wheelview.OnWheelChangedListener;
import com.obnolio.microschool.widget.wheelview.WheelView;

import java.util.List;

class YearMonthDayYearChangeListener implements OnWheelChangedListener {

	final YearMonthDayPickerFragment owner;
	private final List<String> longMonths;
	private final List<String> shortMonths;

	YearMonthDayYearChangeListener(YearMonthDayPickerFragment owner, List<String> longMonths, List<String> shortMonths) {
		this.owner = owner;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The index becomes the year by adding MIN_YEAR, e.g. index 124 gives 2024.
		int year_num = newValue + YearMonthDayPickerFragment.MIN_YEAR;
		//判断大小月及是否闰年,用来确定"日"的数据
		if(longMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			owner.dayWheel.setAdapter(dayAdapter);
		} else if(shortMonths.contains(String.valueOf(owner.monthWheel.getCurrentItem() + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			owner.dayWheel.setAdapter(dayAdapter);
		} else {
			// Gregorian leap rule: 2024 and 2000 give 29 days, 2023 and 1900 give 28.
			if((year_num) % 4 == 0 && (year_num) % 100 != 0 || (year_num) % 400 == 0) {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
				owner.dayWheel.setAdapter(dayAdapter);
			} else {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
				owner.dayWheel.setAdapter(dayAdapter);
			}
		}
	}

}
