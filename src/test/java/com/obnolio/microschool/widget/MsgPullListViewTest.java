/*
 * Feeds synthetic touch events to MsgPullListView and counts refresh callbacks to find where the
 * pull threshold lies.
 */
package com.obnolio.microschool.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgPullListViewTest {
	private int refreshes;

	private void pull(MsgPullListView list, float fingerDistance) {
		// Down and a first move at y 0, then a move to the pull distance, then up at the same
		// place.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, fingerDistance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, fingerDistance, 0));
	}

	@Test
	public void refreshStartsOnlyAfterAPullPastTheHeaderHeight() {
		MsgPullListView list = new MsgPullListView(RuntimeEnvironment.getApplication(), null);
		list.setOnRefreshListener(() -> refreshes++);

		// The header follows the finger at half speed, so the finger must travel twice its height.
		pull(list, 2 * list.threshold - 10);
		assertEquals(0, refreshes);

		pull(list, 2 * list.threshold + 10);
		// Only the second, longer pull fires the listener.
		assertEquals(1, refreshes);
	}
}
