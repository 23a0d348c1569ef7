/*
 * Rebuilds the day wheel of the year/month/day picker each time its month wheel turns. Months in
 * the fragment's lists get 31 or 30 days, and any other month gets 29 or 28 days, depending on
 * whether the year wheel's year is a Gregorian leap year.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.wheelview.NumericWheelAdapter;
import com.obnolio.microschool.widget.wheelview.OnWheelChangedListener;
import com.obnolio.microschool.widget.wheelview.WheelView;

import java.util.List;

class YearMonthDayMonthChangeListener implements OnWheelChangedListener {

	private final List<String> longMonths;
	private final List<String> shortMonths;

	final YearMonthDayPickerFragment owner;

	YearMonthDayMonthChangeListener(YearMonthDayPickerFragment owner, List<String> longMonths, List<String> shortMonths) {
		this.owner = owner;

		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Zero-based wheel index to one-based month, e.g. index 1 becomes month 2.
		int month_num = newValue + 1;
		//判断大小月及是否闰年,用来确定"日"的数据
		LogUtil.log("dcc", "month_num=" + month_num + ",wv_day.getCurrentItem()=" + owner.dayWheel.getCurrentItem());
		if(longMonths.contains(String.valueOf(month_num))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			owner.dayWheel.setAdapter(dayAdapter);
		} else if(shortMonths.contains(String.valueOf(month_num))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			owner.dayWheel.setAdapter(dayAdapter);
			// Index 30 (day 31) does not exist in a 30-day month, so the selection resets to day
			// 1.
			if(owner.dayWheel.getCurrentItem() == 30)
				owner.dayWheel.setCurrentItem(0);
		} else {
			// The year is the wheel index plus MIN_YEAR; && binds tighter than ||, so a year is
			// leap when divisible by 4 but not 100, or by 400: 2000 and 2024 get 29 days, 1900 and
			// 2023 get 28.
			if((owner.yearWheel.getCurrentItem() + YearMonthDayPickerFragment.MIN_YEAR) % 4 == 0 && (owner.yearWheel.getCurrentItem() + YearMonthDayPickerFragment.MIN_YEAR) % 100 != 0 || (owner.yearWheel.getCurrentItem() + YearMonthDayPickerFragment.MIN_YEAR) % 400 == 0) {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
				owner.dayWheel.setAdapter(dayAdapter);
			}
			else {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
				owner.dayWheel.setAdapter(dayAdapter);
				// Indexes 28 and above (days 29 to 31) reset to day 1 in a 28-day February.
				if(owner.dayWheel.getCurrentItem() >= 28)
					owner.dayWheel.setCurrentItem(0);
			}
			// Runs after either February branch, so in a leap year days 30 and 31 (indexes 29 and
			// 30) also reset to day 1.
			if(owner.dayWheel.getCurrentItem() >= 29)
				owner.dayWheel.setCurrentItem(0);
		}
	}

}
