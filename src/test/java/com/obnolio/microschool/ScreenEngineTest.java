/*
 * Checks that ScreenEngine states put the matching fragments into the activity's frames, and how
 * goBack behaves. The message service is made unbindable, so only the screen code runs. setUp
 * builds Microschool through its lifecycle, takes the engine singleton and idles the main looper.
 * inFrame idles again before each lookup so pending fragment transactions are committed.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.obnolio.microschool.forum.BottomTabFragment;
import com.obnolio.microschool.forum.GuideFragment;
import com.obnolio.microschool.forum.SplashFragment;
import com.obnolio.microschool.service.MessageServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenEngineTest {
	Microschool activity;
	ScreenEngine engine;

	@Before
	public void setUp() {
		// no message service binds here: the screens are driven without it
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), MessageServiceImpl.class));
		// onCreate shows the splash (state 0) because no message service runs; onStart starts the engine
		activity = Robolectric.buildActivity(Microschool.class).setup().get();
		engine = ScreenEngine.getInstance();
		// Idles so the fragment transactions that onStart queued are committed before a test reads
		// the frames.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment inFrame(int frameId) {
		// Fragment transactions post to the main looper, so idling first is what lets
		// findFragmentById see the newest fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(frameId);
	}

	@Test
	public void stateShowsItsScreenAndGoBackReturns() {
		assertTrue(inFrame(ViewIds.main_frame) instanceof SplashFragment);

		engine.goToState(65);
		assertTrue(inFrame(ViewIds.main_frame) instanceof GuideFragment);
		// The engine's current screen is the same instance the fragment manager holds.
		assertSame(engine.getCurrentScreen(), inFrame(ViewIds.main_frame));

		engine.goBack();
		// Going back from 65 returns to state 0, the screen it was entered from.
		assertEquals(0, engine.getState());
		assertTrue(inFrame(ViewIds.main_frame) instanceof SplashFragment);
	}

	@Test
	public void tabStateShowsBottomTabsAndBackKeepsIt() {
		engine.goToState(66);
		Fragment bottom = inFrame(ViewIds.bottom_frame);
		assertTrue(bottom instanceof BottomTabFragment);
		// State 66 selects tab index 2.
		assertEquals(2, ((BottomTabFragment) bottom).selectedTab);
		assertTrue(bottom.getView().isShown());

		// Back on a tab sends the task to the background instead of leaving the tab
		engine.goBack();
		assertEquals(66, engine.getState());
	}
}
