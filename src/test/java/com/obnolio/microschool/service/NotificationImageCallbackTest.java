/*
 * Checks the reminder window for message notifications. The test stores the window settings,
 * reloads them from the database, then runs NotificationImageCallback for messages at chosen
 * times. The shadow NotificationManager's count of posted notifications shows whether each message
 * notified. The service is never started; the manager and a blank Notification are put straight
 * into its fields.
 */
package com.obnolio.microschool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.settings.SetTimeSettings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationImageCallbackTest {

	private MessageService service;
	private NotificationManager manager;

	private boolean notifiedForMessageAt(String time) {
		// Cancels earlier notifications, so the count below reflects only this call.
		manager.cancelAll();
		new NotificationImageCallback(service, new RemoteViews(RuntimeEnvironment.getApplication()
				.getPackageName(), 0), new StringBuffer("a:"), new StringBuffer("b"), time).onBitmapFetched(null);
		// Exactly one notification means this message was notified.
		return shadowOf(manager).size() == 1;
	}

	@Test
	public void notifiesInsideTheStoredReminderWindowOrAllDay() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the helper keeps its connection in static fields, which outlive an earlier test's database
		for (String name : new String[] { "database", "instance" }) {
			// getDeclaredField with setAccessible reaches the fields even when they are not
			// public.
			Field f = DatabaseHelper.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		DatabaseHelper.initDatabase(context);
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		service = new MessageService();
		service.notificationManager = manager;
		service.notification = new Notification();

		SetTimeSettings settings = SetTimeSettings.getInstance();
		settings.setAllDayRemind(0);
		settings.setStartTime("08:00");
		settings.setEndTime("22:00");
		settings.save();
		// Cleared after saving, so the end time checked next cannot come from the values just set
		// in memory.
		settings.clear();
		// read back from general_info_table
		assertEquals("22:00", SetTimeSettings.getInstance().getEndTime());

		// 23:30 is outside 08:00 to 22:00. A message at exactly 08:00 is also refused, so the
		// start of the window is excluded.
		assertFalse(notifiedForMessageAt("23:30"));
		assertFalse(notifiedForMessageAt("08:00"));
		assertTrue(notifiedForMessageAt("12:00"));

		// Set on the instance only, not saved; the all-day flag then overrides the window.
		SetTimeSettings.getInstance().setAllDayRemind(1);
		assertTrue(notifiedForMessageAt("23:30"));
	}
}
