package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obnolio.microschool.prefs.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Jobs 24 (identity, child profile) and 29 (recharge) in the parent build: its own JVM, as the flavour differs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsParentJobsTest {

	/** Launches the parent build, logs in (by itself after the first test) and opens the settings tab. */
	private static Device settings() throws Exception {
		Device d = new Device();
		d.flavour("parent");
		SettingsJobsTest.settings(d, "13900000002", "parent01");
		d.pump(1000);
		return d;
	}

	private static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	// job 24 (parent): the header names the child; the identity (relation) chosen is sent and names the parent
	@Test
	public void identityChangeRenamesParent() throws Exception {
		Device d = settings();
		try {
			assertEquals("Zhang Xiao", text(d, "setting_user_child_name_tv"));
			assertEquals("Zhang XiaoFather", text(d, "setting_my_info_tv"));
			d.command("click setting_my_info_btn");
			assertEquals("Father", text(d, "identity_tv"));
			d.command("click service_select_spinner");
			d.command("click select_dialog_listview 1");
			d.command("click confirm_btn");
			d.pump(1000);
			d.command("click button2");
			d.command("click left_btn");
			d.pump(1000);
			assertEquals("Zhang XiaoMother", text(d, "setting_my_info_tv"));
			d.command("click setting_my_info_btn"); // the identity screen opens on the new relation
			assertEquals("Mother", text(d, "identity_tv"));
		} finally {
			d.stop();
		}
	}

	// job 29: a card recharge is refused by the server; the refusal shows and the seeded expiry stays
	@Test
	public void cardRechargeIsRefusedAndExpiryKept() throws Exception {
		Device d = settings();
		try {
			assertEquals("2026-09-01", text(d, "setting_account_validity"));
			d.command("click setting_account_info_btn");
			d.command("click lxc_card_recharge_rl");
			d.command("type series_number_et 123456789012");
			d.command("type series_pwd_et 654321");
			d.command("click confirm_btn");
			d.pump(1000);
			assertEquals("recharge refused: unpaid", ShadowToast.getTextOfLatestToast());
			assertEquals(54, ScreenEngine.getInstance().getState());
			d.command("click left_btn");
			assertEquals("2026-09-01", text(d, "expiry_date_tv"));
			d.command("click left_btn");
			assertEquals("2026-09-01", text(d, "setting_account_validity"));
		} finally {
			d.stop();
		}
	}

	// job 27 (parent): saving the two boxes keeps the teacher-phone-show flag the server holds (seeded on)
	@Test
	public void privacyChangeKeepsTeacherPhoneShow() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_privacy_btn");
			d.pump(1000);
			d.command("click search_by_phone_rl");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals(d.activity().getString(StringResources.update_success), ShadowToast.getTextOfLatestToast());
			d.command("click setting_privacy_btn"); // read back from the server (4663) into the stored settings
			d.pump(1000);
			assertEquals(1, PrivacyPrefs.getInstance().getTeacherPhoneShow());
		} finally {
			d.stop();
		}
	}
}
