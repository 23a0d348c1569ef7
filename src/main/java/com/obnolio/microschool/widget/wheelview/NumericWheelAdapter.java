/*
 * Maps indexes to decimal strings of consecutive numbers without storing a list; each item is
 * computed as minValue plus the index.
 */
package com.obnolio.microschool.widget.wheelview;

/**
 * Items of a WheelView for the numbers minValue..maxValue; index 0 stands for minValue.
 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items. A maxValue below minValue gives zero or
		// a negative count, and WheelView's indexAt then finds no items.
		return maxValue - minValue + 1;
	}

	/** Returns null for an index outside the range. */
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
	}
}
