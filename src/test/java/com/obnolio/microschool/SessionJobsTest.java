/*
 * Login-screen tests for the teacher build, run in name order because tests of one class share a
 * JVM's stored account and database. start() launches and pumps until the engine reaches state 1
 * or 2. logIn() then fills the form only when state 1 shows and waits for state 2. Each test stops
 * its device in finally. toast() returns the latest toast's text, or the string null when no toast
 * was shown.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnolio.microschool.service.MessageServiceImpl;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/**
 * Session jobs from the login screen (teacher build). More in SessionStartJobsTest and
 * SessionParentJobsTest: tests of one class share a JVM and so the stored account and database.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionJobsTest {

	/**
	 * The Robolectric application, used for resource strings and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Launches the app up to the login screen, or to the messages when an earlier test of this
	 * class's JVM left its account stored (the database is shared there).
	 */
	static Device start() throws Exception {
		Device device = new Device();
		device.launch();
		// Up to 150 pumps of 100 ms, about 15 s, stopping early at state 1 or 2.
		for (int t = 0; t < 150 && ScreenEngine.getInstance().getState() != 1
				&& ScreenEngine.getInstance().getState() != 2; t++) {
			device.pump(100);
		}
		device.pump(1500); // a second delayed switch to the login screen may follow
		return device;
	}

	static void logIn(Device device, String phone, String pwd) throws Exception {
		// When the stored account has already led to state 2, the form is skipped and only the
		// wait runs.
		if (ScreenEngine.getInstance().getState() == 1) {
			device.command("type phone_number_edit_text " + phone);
			device.command("type pwd_edit_text " + pwd);
			device.command("click login_btn");
		}
		assertTrue(device.waitForState(2, 30000));
		device.pump(1000); // the upgrade offer shows; views below it stay reachable
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text null, so assertEquals fails with a
		// readable value.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	// job 3: empty fields and a bad number are refused before anything is sent
	@Test
	public void aLoginWarnsOnEmptyFieldsAndBadNumber() throws Exception {
		Device device = start();
		try {
			// Typed with nothing after the id, which leaves the number empty.
			device.command("type phone_number_edit_text");
			device.command("click login_btn");
			assertEquals(app.getString(StringResources.login_error_1), toast());
			device.command("type phone_number_edit_text 13800000001");
			device.command("type pwd_edit_text");
			device.command("click login_btn");
			assertEquals(app.getString(StringResources.login_error_2), toast());
			device.command("type phone_number_edit_text abc");
			device.command("type pwd_edit_text teacher01");
			device.command("click login_btn");
			assertEquals(app.getString(StringResources.login_error_3), toast());
			// All three refusals leave the engine on state 1.
			assertEquals(1, ScreenEngine.getInstance().getState());
		} finally {
			device.stop();
		}
	}

	// job 5: Login → "how to open the service" → help page → back
	@Test
	public void bOpenWayPageShowsTheRoleHelp() throws Exception {
		Device device = start();
		try {
			device.command("click open_way");
			assertEquals(94, ScreenEngine.getInstance().getState());
			WebView web = (WebView) device.find("webView");
			// Only the end of the address is compared, so the check holds whatever base address
			// the help page uses.
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/t_help.html"));
			device.command("back");
			assertEquals(1, ScreenEngine.getInstance().getState());
		} finally {
			device.stop();
		}
	}

	// job 4: forgotten password on a fresh install → code (a wrong one is refused) → new password →
	// log in with it
	@Test
	public void cForgottenPasswordIsReplacedWithTheSmsCode() throws Exception {
		Device device = start();
		try {
			device.command("type phone_number_edit_text 13800000001");
			device.command("click forget_pwd");
			device.pump(1000);
			// The number typed on the login screen carries over to the reset screen.
			assertEquals("13800000001", ((TextView) device.find("phone_number_et")).getText().toString());
			device.command("click confirm_btn");
			device.pump(1000);
			assertEquals(38, ScreenEngine.getInstance().getState());
			device.command("type code_et 111111");
			device.command("click right_btn");
			device.pump(1000);
			// The gateway refuses 111111 and accepts 246810, so both paths are exercised.
			assertEquals("wrong verification code", toast());
			device.command("type code_et 246810");
			device.command("click right_btn");
			device.pump(1000);
			assertEquals(39, ScreenEngine.getInstance().getState());
			device.command("type new_password_et newpass9");
			device.command("type confirm_password_et newpass9");
			device.command("click confirm_btn");
			device.pump(1000);
			assertEquals(1, ScreenEngine.getInstance().getState());
			// Logging in with newpass9 shows that the new password took effect.
			logIn(device, "13800000001", "newpass9");
		} finally {
			device.stop();
		}
	}

	// job 38 (teacher build): once the system has ended the teacher's service, its 30 s alarm starts it again
	@Test
	public void dAlarmRestartsTheEndedService() throws Exception {
		Device device = start();
		try {
			logIn(device, "13800000001", "teacher01");
			// Ends MessageServiceImpl before the alarm fires.
			device.command("kill MessageServiceImpl");
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			// Fires the next scheduled alarm's PendingIntent directly instead of waiting 30 s.
			shadowOf(am).getNextScheduledAlarm().operation.send();
			device.pump(300);
			List<ActivityManager.RunningServiceInfo> running =
					((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(10);
			// The last service in the running list must be MessageServiceImpl, which appears there
			// only after the alarm has fired.
			assertEquals(MessageServiceImpl.class.getName(), running.get(running.size() - 1).service.getClassName());
		} finally {
			device.stop();
		}
	}
}
