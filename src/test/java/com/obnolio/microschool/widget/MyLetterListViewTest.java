/*
 * Lays out a letter index 30 wide and 400 tall with four letters, touches it once and checks which
 * letter the listener reports.
 */
package com.obnolio.microschool.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyLetterListViewTest {
	private String touched;

	@Test
	public void touchReportsTheLetterUnderTheFinger() {
		MyLetterListView view = new MyLetterListView(RuntimeEnvironment.getApplication(), null);
		view.setLetter(new Vector<String>(Arrays.asList("A", "B", "C", "D")));
		view.layout(0, 0, 30, 400);
		view.setOnTouchingLetterChangedListener(new LetterTouchListener() {
			@Override
			public void onLetterChanged(String letter) {
				touched = letter;
			}
		});

		// 400 split four ways gives 100 per letter, so y 250 falls in the third slot, from 200 to
		// 300, which is "C".
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 250, 0));

		assertEquals("C", touched);
	}
}
