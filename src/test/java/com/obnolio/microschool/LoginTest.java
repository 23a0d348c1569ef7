/*
 * Runs one login from the start: a wrong password keeps state 1 and shows the server's error text
 * as a toast, then the right password reaches state 2 with the message tab visible. The device is
 * stopped in finally whatever the outcome.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Login from the start, against the gateway stand-in and its seeded teacher (teacher build). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void wrongPasswordShowsServerErrorThenSeededTeacherReachesMessageTab() throws Exception {
		Device device = new Device();
		device.launch();
		try {
			// Waits up to 15 s for the login form before typing.
			assertTrue(device.waitForState(1, 15000));
			device.command("type phone_number_edit_text 13800000001");
			device.command("type pwd_edit_text wrong");
			device.command("click login_btn");
			device.pump(3000);
			assertEquals(1, ScreenEngine.getInstance().getState());
			assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

			// Only the password is typed again; the phone number stays as it was.
			device.command("type pwd_edit_text teacher01");
			device.command("click login_btn");
			assertTrue(device.waitForState(2, 30000));
			assertEquals(View.VISIBLE, device.find("tab_message_btn").getVisibility());
		} finally {
			device.stop();
		}
	}
}
