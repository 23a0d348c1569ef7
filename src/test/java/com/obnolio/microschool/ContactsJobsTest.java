package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import device.Device;

/**
 * Contacts jobs (jobs.md §2: 13, 14, 16, 17, 18; 15 is in ContactsParentJobsTest) from the start,
 * against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

	/**
	 * Launches and logs in. The database handle is static, so after the first test of this JVM the
	 * app starts with the stored account and logs in by itself (state 2, no login screen).
	 */
	static Device login(String phone, String pwd) throws Exception {
		Device d = new Device();
		d.launch();
		for (int t = 0; t < 200 && ScreenEngine.getInstance().getState() != 2; t++) {
			if (ScreenEngine.getInstance().getState() == 1) {
				d.pump(1500);
				signIn(d, phone, pwd);
			}
			d.pump(100);
		}
		assertEquals(2, ScreenEngine.getInstance().getState());
		d.pump(3000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(ViewIds.btn_cancel) != null) {
			d.command("click btn_cancel"); // the upgrade offer
		}
		return d;
	}

	static void signIn(Device d, String phone, String pwd) throws Exception {
		d.command("type phone_number_edit_text " + phone);
		d.command("type pwd_edit_text " + pwd);
		d.command("click login_btn");
		assertTrue(d.screen(), d.waitForState(2, 30000));
	}

	static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void contactsTabListsClassGroupAndContactsAndKeepsPresetParent() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			ListView list = (ListView) d.find("contact_group_list");
			// pub-account title, group title, class 3-2, then Li Na (L), Zhang Wei and the seven other parents (Z)
			assertEquals(12, list.getCount());
			assertEquals("Li Na", ((Contact) list.getItemAtPosition(3)).getName());
			assertEquals("Zhang Wei", ((Contact) list.getItemAtPosition(4)).getName());
			assertTrue(d.command("dump").contains("alpha [L]"));
			// letter bar [L, Z]: touching its lower half jumps to Z and shows the letter overlay
			View bar = d.find("letter_list_view");
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 0.75f, 0));
			d.pump(100);
			assertTrue(list.getFirstVisiblePosition() > 0);
			boolean overlay = false;
			WindowManager wm = (WindowManager) d.activity().getSystemService(Context.WINDOW_SERVICE);
			for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
				overlay |= v instanceof TextView && v.getVisibility() == View.VISIBLE && "Z".equals(((TextView) v).getText().toString());
			}
			assertTrue(overlay);
			// a parent the school set up (Zhang Wei, first under Z) can't be deleted
			d.command("longclick contact_group_list 4");
			d.command("menu 0");
			assertEquals(d.activity().getString(StringResources.delete_preset_parent_contact_tip), message());
			d.command("click button1");
			assertEquals(12, list.getCount());
		} finally {
			d.stop();
		}
	}

	@Test
	public void searchFindsContactByNameAndOpensIt() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			d.command("type contact_search_bar Li");
			ListView list = (ListView) d.find("contact_group_list");
			assertEquals(2, list.getCount()); // the group "Class 3-2 committee" and Li Na
			d.command("click contact_group_list 1");
			assertEquals(6, ScreenEngine.getInstance().getState());
			assertEquals("Li Na", text(d, "contact_detail_name"));
		} finally {
			d.stop();
		}
	}

	@Test
	public void contactDetailShowsFlowersCallsAndOpensChat() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 3");
			assertEquals("13900000003", text(d, "contact_detail_phone_num"));
			d.command("click contact_detail_flowers"); // no flowers yet: a notice instead of the list
			assertEquals(d.activity().getString(StringResources.no_flower), message());
			ShadowDialog.getLatestDialog().dismiss();
			d.command("click contact_detail_call");
			Intent dial = shadowOf(d.activity()).getNextStartedActivity();
			assertEquals("tel:13900000003", dial.getDataString());
			// remark name: top-bar menu -> remark -> 78 -> save -> shown on the detail page
			d.command("click right_btn");
			d.command("click friend_remark_btn");
			assertEquals(78, ScreenEngine.getInstance().getState());
			d.command("type input_name Mum");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals(6, ScreenEngine.getInstance().getState());
			assertEquals("Mum", text(d, "contact_detail_alias"));
			d.command("click contact_detail_sendmsg");
			assertEquals(10, ScreenEngine.getInstance().getState());
		} finally {
			d.stop();
		}
	}

	// job 16: the personal-page dialog is re-created with the activity (a configuration change) and still opens the page
	@Test
	public void personalPageDialogOutlivesRecreatedActivity() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 3");
			d.command("click parent_personal_page_rl");
			ReflectionHelpers.<ActivityController<?>>getField(d, "controller").recreate();
			d.pump(1000);
			d.command("click button1");
			d.pump(1000);
			assertEquals(71, ScreenEngine.getInstance().getState());
		} finally {
			d.stop();
		}
	}

	@Test
	public void groupsRowListsGroupsAndMembers() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 1");
			assertEquals(93, ScreenEngine.getInstance().getState());
			d.command("click contact_group_lv 0");
			assertEquals(4, ScreenEngine.getInstance().getState());
			assertEquals("Class 3-2 committee(2 people)", text(d, "title"));
			assertEquals(2, ((ListView) d.find("contact_group_member_list")).getCount());
			// the owner deletes the group from the list
			d.command("back");
			d.command("longclick contact_group_lv 0");
			d.command("menu 0");
			d.command("click button1");
			d.pump(1000);
			assertEquals(0, ((ListView) d.find("contact_group_lv")).getCount());
		} finally {
			d.stop();
		}
	}

	@Test
	public void messageSavedToFavoriteFolderIsListedThere() throws Exception {
		Device d = login("13800000001", "teacher01");
		try {
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 3");
			d.command("click contact_detail_sendmsg");
			d.command("type msg_send_edit homework page 12");
			d.command("click msg_send_btn");
			d.pump(1000);
			d.command("longclick message_content_layout_me");
			d.command("menu 2"); // save to favorites -> folder list
			assertEquals(59, ScreenEngine.getInstance().getState());
			ShadowDialog.getLatestDialog().dismiss(); // the first-time tip
			d.command("click favorite_list 0"); // the seeded folder "Homework"
			assertEquals(d.activity().getString(StringResources.favorite_msg_suceess), message());
			d.command("click button2");
			d.command("click right_btn"); // a new folder "Notes"
			d.command("type input_name Notes");
			d.command("click right_btn");
			d.command("back");
			d.command("click favorite_list 0");
			assertEquals(60, ScreenEngine.getInstance().getState());
			assertEquals("Homework", text(d, "title"));
			assertEquals("homework page 12", text(d, "topic_contact_preview"));
			d.command("click favorite_list 0"); // the saved message opens (62) in a bubble
			assertEquals("homework page 12", text(d, "message_content_me"));
			d.command("back");
			// edit: tick it, move it to "Notes"
			d.command("click right_btn");
			d.command("click favorite_list 0");
			d.command("click favorite_sort_btn");
			d.command("click favorite_list 1");
			assertEquals(d.activity().getString(StringResources.favorite_recate_msg_suceess), message());
			d.command("click button2");
			assertEquals(0, ((ListView) d.find("favorite_list")).getCount()); // Homework is empty now
			d.command("back");
			ListView folders = (ListView) d.find("favorite_list");
			assertEquals(1, ((FavoriteEntry) folders.getItemAtPosition(1)).getMessageCount());
			// rename "Notes", then delete it
			d.command("longclick favorite_list 1");
			d.command("menu 1");
			d.command("type input_name Later");
			d.command("click right_btn");
			assertEquals("Later", ((FavoriteEntry) folders.getItemAtPosition(1)).getName());
			d.command("longclick favorite_list 1");
			d.command("menu 0");
			d.command("click button1");
			d.pump(500);
			assertEquals(1, ((ListView) d.find("favorite_list")).getAdapter().getCount());
		} finally {
			d.stop();
		}
	}
}
