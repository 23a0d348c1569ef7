/*
 * Builds a cyclic year wheel from an adapter covering 1990 to 2030 (41 items), drags it up by one
 * item and checks the new current item. It also checks the old and new values passed to the
 * changing listener.
 */
package com.obnolio.microschool.widget.wheelview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/**
	 * Filled by the listener: old value at 0, new value at 1.
	 */
	private final int[] change = new int[2];

	private WheelView yearWheel(int index) {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new NumericWheelAdapter(1990, 2030));
		wheel.setCyclic(true);
		wheel.setCurrentItem(index);
		wheel.addChangingListener((w, oldValue, newValue) -> {
			change[0] = oldValue;
			change[1] = newValue;
		});
		return wheel;
	}

	private void dragUpOneItem(WheelView wheel) {
		// Two text sizes is the drag distance these tests use for one item.
		float step = wheel.textSize * 2;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200 - step, 0));
	}

	@Test
	public void draggingUpSelectsTheNextYearAndReportsTheChange() {
		WheelView wheel = yearWheel(10);

		dragUpOneItem(wheel);

		assertEquals(11, wheel.getCurrentItem());
		// Index 11 is 1990 + 11 = 2001.
		assertEquals("2001", new NumericWheelAdapter(1990, 2030).getItem(wheel.getCurrentItem()));
		assertArrayEquals(new int[] { 10, 11 }, change);
	}

	@Test
	public void cyclicWheelWrapsFromTheLastItemToTheFirst() {
		WheelView wheel = yearWheel(40);

		dragUpOneItem(wheel);

		// Index 40 is the last year, 2030; one more step wraps to index 0.
		assertArrayEquals(new int[] { 40, 0 }, change);
	}
}
