/*
 * Runs the friend-request path in the parent build. It rewrites the version meta-data of every
 * activity and of each service that has meta-data, then reuses the static login helpers of
 * ContactsJobsTest. One parent finds the other by phone number and sends a request with a
 * greeting. After a sign-out the second parent accepts it from the new-contacts list, and after
 * another sign-out the first parent sees the new contact and a thread holding the greeting. Each
 * account switch goes through signOut, which must end on state 1 before signIn is called.
 */
package com.obnolio.microschool;

import static com.obnolio.microschool.ContactsJobsTest.login;
import static com.obnolio.microschool.ContactsJobsTest.message;
import static com.obnolio.microschool.ContactsJobsTest.signIn;
import static com.obnolio.microschool.ContactsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Job 15 (add a contact, friend request) in the parent build: its own JVM, as the flavour differs. */
@RunWith(RobolectricTestRunner.class)
public class ContactsParentJobsTest {

	/**
	 * Leaves through the settings tab's exit button, confirms, and waits up to 5 s for the login
	 * screen.
	 */
	private static void signOut(Device d) throws Exception {
		d.command("click tab_config_btn");
		d.command("click setting_exit_btn");
		d.command("click button1");
		assertTrue(d.waitForState(1, 5000));
	}

	@Test
	public void parentAddsParentByPhoneAndTheOtherAccepts() throws Exception {
		// the parent build: "version" meta-data = parent, as -Dflavour=parent writes it in the manifest
		Context app = RuntimeEnvironment.getApplication();
		// The Robolectric package manager's mutable package info is edited in place, before login
		// launches the app.
		PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		for (ActivityInfo a : pi.activities) {
			a.metaData.putString("version", "parent");
		}
		for (ServiceInfo s : pi.services) {
			// Services without a meta-data bundle are skipped, because putString on null would
			// throw.
			if (s.metaData != null) {
				s.metaData.putString("version", "parent");
			}
		}
		Device d = login("13900000002", "parent01");
		try {
			d.command("click tab_contact_btn");
			d.command("click right_btn");
			d.command("type input_phonenum 13900000003");
			d.command("click input_phonenum_start_find");
			d.pump(1000);
			// A number that is found opens the detail page, state 6, which shows the other
			// parent's name.
			assertEquals(6, ScreenEngine.getInstance().getState());
			assertEquals("Li Na", text(d, "contact_detail_new_name"));
			d.command("click contact_detail_simple_add_new_contact");
			d.command("type input_editext hello");
			d.command("click input_ok");
			d.pump(1000);
			// The request is sent with the typed greeting, and the app asks the user to wait for
			// verification.
			assertEquals(d.activity().getString(StringResources.wait_contact_verify), message());
			ShadowDialog.getLatestDialog().dismiss();
			d.command("click left_btn"); // the top bar's back leaves the detail
			assertNotEquals(6, ScreenEngine.getInstance().getState());

			signOut(d);
			signIn(d, "13900000003", "parent02");
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 0"); // the "new contacts" row
			// State 24 shows the request together with its greeting.
			assertEquals(24, ScreenEngine.getInstance().getState());
			assertEquals("hello", text(d, "new_contact_verify"));
			d.command("click add_contact_comfirm_btn");
			d.pump(1000);
			// The acceptance is confirmed by a toast, not a dialog.
			assertEquals(d.activity().getString(StringResources.add_contact_finish), ShadowToast.getTextOfLatestToast());
			d.command("back");
			assertTrue(d.command("dump").contains("Zhang Wei"));

			// the asker's next login syncs the new friend, whose acceptance greeting opens a thread
			signOut(d);
			signIn(d, "13900000002", "parent01");
			// Gives the login sync time to bring in the new friend.
			d.pump(2000);
			d.command("click tab_contact_btn");
			assertTrue(d.command("dump").contains("Li Na"));
			d.command("click tab_message_btn");
			assertEquals("Li Na", text(d, "topic_contact_name"));
			d.command("click topic_list 0");
			assertTrue(text(d, "message_content").length() > 0); // the greeting
		} finally {
			d.stop();
		}
	}
}
