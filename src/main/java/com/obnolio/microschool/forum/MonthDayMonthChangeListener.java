/*
 * Rebuilds the day wheel of the month/day picker each time its month wheel turns, choosing 31, 30
 * or 29 days from the month lists the fragment passes in. With the fragment's lists, the only
 * month in neither list is February, which gets 29 days because this picker has no year wheel.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.wheelview.NumericWheelAdapter;
import com.obnolio.microschool.widget.wheelview.OnWheelChangedListener;
import com.obnolio.microschool.widget.wheelview.WheelView;

import java.util.List;

class MonthDayMonthChangeListener implements OnWheelChangedListener {

	private final List<String> longMonths;
	private final List<String> shortMonths;

	final MonthDayPickerFragment owner;

	MonthDayMonthChangeListener(MonthDayPickerFragment owner, List<String> longMonths, List<String> shortMonths) {
		this.owner = owner;

		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is zero-based, so index 1 becomes month 2 (February).
		int month_num = newValue + 1;
		//判断大小月,用来确定"日"的数据
		LogUtil.log("dcc", "month_num=" + month_num + ",wv_day.getCurrentItem()=" + owner.dayWheel.getCurrentItem());
		if(longMonths.contains(String.valueOf(month_num))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			owner.dayWheel.setAdapter(dayAdapter);
		} else if(shortMonths.contains(String.valueOf(month_num))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			owner.dayWheel.setAdapter(dayAdapter);
			// Index 30 is day 31, which a 30-day month lacks, so the selection resets to day 1;
			// e.g. 31 January moved to April lands on 1 April.
			if(owner.dayWheel.getCurrentItem() == 30)
				owner.dayWheel.setCurrentItem(0);
		} else {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
			owner.dayWheel.setAdapter(dayAdapter);
			// Indexes 29 and 30 (days 30 and 31) are not in the 29-day list, so they reset to day
			// 1.
			if(owner.dayWheel.getCurrentItem() >= 29)
				owner.dayWheel.setCurrentItem(0);
		}
	}

}
