/*
 * A single callback that receives the wheel itself and its previous and new item indexes.
 */
package com.obnolio.microschool.widget.wheelview;

/**
 * Told by WheelView when its current item changes; the values are item indexes.
 */
public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
