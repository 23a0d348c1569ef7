/*
 * Runs the parent build. Before launch, it rewrites the "version" meta-data of the Microschool
 * activity and of MessageService to parent in Robolectric's package manager, then logs in as a
 * parent. It checks that the alarm set up after login repeats every 30000 ms. It also checks that
 * firing that alarm with no running services starts MessageServiceParent.
 */
package com.obnolio.microschool;

import static com.obnolio.microschool.SessionJobsTest.logIn;
import static com.obnolio.microschool.SessionJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.obnolio.microschool.service.MessageService;
import com.obnolio.microschool.service.MessageServiceParent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import device.Device;

/** The parent build (meta-data "version" = parent, as the parent flavour's manifest has it). */
@RunWith(RobolectricTestRunner.class)
public class SessionParentJobsTest {

	/**
	 * Application whose package manager and running services the test reshapes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// job 38 (parent build): the 30 s alarm restarts the parent service when it is not running
	@Test
	public void parentAlarmRestartsStoppedService() throws Exception {
		// Flag 128 asks for the metaData bundle to be included, so it can be edited.
		ActivityInfo ai = app.getPackageManager().getActivityInfo(new ComponentName(app, Microschool.class), 128);
		ai.metaData.putString("version", "parent");
		// The edited info has to be written back through the shadow before later lookups see it.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
		ServiceInfo si = app.getPackageManager().getServiceInfo(new ComponentName(app, MessageService.class), 128);
		si.metaData.putString("version", "parent");
		shadowOf(app.getPackageManager()).addOrUpdateService(si);
		// Both edits come before start(), so the launch already sees parent.
		Device device = start();
		try {
			logIn(device, "13900000002", "parent01");
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
			assertEquals(30000L, alarm.getIntervalMs());
			// Empties the running-service list, so the alarm finds no service running.
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
			alarm.operation.send();
			// Idles the main looper so whatever the alarm's intent triggers runs before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(MessageServiceParent.class.getName(),
					shadowOf(app).peekNextStartedService().getComponent().getClassName());
		} finally {
			device.stop();
		}
	}
}
