package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.ImageFormat;
import com.obnolio.microschool.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Jobs 24-28, 30 and 37 in the teacher build: settings, profile, avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

	/** Launches, logs in (by itself with the stored account after the first test) and opens the settings tab. */
	private static Device settings() throws Exception {
		return settings(new Device(), "13800000001", "teacher01");
	}

	/** The same for a device of either build, logging in as the given user. */
	static Device settings(Device d, String phone, String pwd) throws Exception {
		d.launch();
		// state 2 held for 3 s: a stored account the fresh server refuses falls back to the login screen
		for (int t = 0, held = 0; t < 500 && held < 30; t++) {
			int state = ScreenEngine.getInstance().getState();
			held = state == 2 ? held + 1 : 0;
			if (state == 1) {
				d.pump(1000);
				d.command("type phone_number_edit_text " + phone);
				d.command("type pwd_edit_text " + pwd);
				d.command("click login_btn");
			}
			d.pump(100);
		}
		assertEquals(2, ScreenEngine.getInstance().getState());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss(); // the upgrade offer
		}
		d.command("click tab_config_btn");
		return d;
	}

	private static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	private static String string(Device d, int id) {
		return d.activity().getString(id);
	}

	// job 24: my profile, name and sex are sent (4705) and shown
	@Test
	public void profileNameAndSexAreSaved() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_my_info_btn");
			d.command("click user_info_name_btn");
			d.command("type input_name Wang Fang");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals(13, ScreenEngine.getInstance().getState());
			assertEquals("Wang Fang", text(d, "user_info_name"));
			d.command("click user_info_sex_btn");
			d.command("menu 0");
			d.command("click button1");
			d.pump(1000);
			assertEquals(string(d, StringResources.men), text(d, "user_info_sex"));
			assertEquals(string(d, StringResources.update_success), ShadowToast.getTextOfLatestToast());
		} finally {
			d.stop();
		}
	}

	// job 37 (and the avatar of job 24): the cropped avatar is WebP-encoded to avatar.webp and decodes back
	@Test
	public void avatarIsSavedAsWebpAndReadBack() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_my_info_btn");
			d.command("click user_info_avatar_btn");
			d.command("click avatar_photos_btn");
			d.command("photo a.jpg");
			d.command("pick");
			assertEquals(75, ScreenEngine.getInstance().getState());
			d.command("click modify_avatar_save");
			d.pump(1500);
			assertEquals(13, ScreenEngine.getInstance().getState());
			String path = NetworkUtil.getTempFilePath("avatar.webp");
			assertEquals(ImageFormat.WEBP, BitmapUtils.detectFormat(path));
			Bitmap back = BitmapUtils.loadBitmap(path, null);
			int c = back.getPixel(back.getWidth() / 2, back.getHeight() / 2);
			assertTrue(Integer.toHexString(c), Color.blue(c) > 150 && Color.red(c) < 110); // the picture's 0x3366cc
			d.command("click left_btn"); // back to settings, not to the crop screen
			assertEquals(11, ScreenEngine.getInstance().getState());
			d.command("click setting_exit_btn"); // signing in again shows the avatar from its address
			d.command("click button1");
			SessionJobsTest.logIn(d, "13800000001", "teacher01");
			d.command("click tab_config_btn");
			d.command("click setting_my_info_btn");
			d.pump(1500);
			Bitmap shown = ((BitmapDrawable) ((ImageView) d.find("user_info_avatar")).getDrawable()).getBitmap();
			c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			assertTrue(Integer.toHexString(c), Color.blue(c) > 150 && Color.red(c) < 110);
		} finally {
			d.stop();
		}
	}

	// job 25: teaching info from the server, change request with a phone check
	@Test
	public void teachInfoListAndChangeRequest() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_class_info_btn");
			assertEquals("Sunrise Primary School", text(d, "act_school_tv"));
			d.command("click btn_chg_teacher_info");
			d.command("type phone_number_et 123");
			d.command("click confirm_btn");
			assertEquals(string(d, StringResources.tip_input_phone_number), ShadowToast.getTextOfLatestToast());
			d.command("type phone_number_et 13800000009");
			d.command("click confirm_btn");
			d.pump(1000);
			assertEquals(string(d, StringResources.tip_service_change_submit_success), text(d, "message"));
			d.command("click button2");
			assertEquals(40, ScreenEngine.getInstance().getState());
		} finally {
			d.stop();
		}
	}

	// job 26: quiet time needs start < end; the tone and the font size chosen are stored and shown
	@Test
	public void quietTimeToneAndFontSize() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_general_btn");
			d.command("click receive_msg_remind_rl");
			d.command("click msg_remind_time_setting_rl");
			if (((CheckBox) d.find("remind_time_chkbox")).isChecked()) {
				d.command("click all_day_remind_rl");
			}
			String end = text(d, "remind_time_end_tv");
			d.command("click start_time_setting_rl");
			((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(23, 30);
			d.command("click button1");
			assertEquals("开始时间要小于结束时间:" + end, ShadowToast.getTextOfLatestToast());
			d.command("click start_time_setting_rl");
			((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 15);
			d.command("click button1");
			assertEquals("07:15", text(d, "remind_time_start_tv"));
			d.command("click left_btn");
			d.command("click tone_select_setting_rl");
			d.command("click other_person_tone_setting_rl");
			d.command("click tone_listview 1");
			d.command("click right_btn");
			assertEquals("Ding", text(d, "other_person_tone_selected_tv"));
			String parents = text(d, "student_parent_tone_selected_tv");
			d.command("click student_parent_tone_setting_rl");
			d.command("click right_btn"); // confirmed unchanged: the slot keeps its own tone
			assertEquals(parents, text(d, "student_parent_tone_selected_tv"));
			d.command("click left_btn");
			d.command("click left_btn");
			d.command("click font_size_setting_rl");
			d.command("click font_size_big_rl");
			d.command("click left_btn");
			assertEquals(d.activity().getResources().getStringArray(ArrayIds.array_font_set_name)[2],
					text(d, "font_size_name_tv"));
		} finally {
			d.stop();
		}
	}

	// job 27: a privacy toggle is sent (4661) and read back from the server (4663) on the next visit
	@Test
	public void privacyToggleIsSavedAndReadBack() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_privacy_btn");
			d.pump(1000);
			boolean before = ((CheckBox) d.find("verify_info_chkbox")).isChecked();
			d.command("click verify_info_rl");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals(string(d, StringResources.update_success), ShadowToast.getTextOfLatestToast());
			assertEquals(11, ScreenEngine.getInstance().getState());
			d.command("click setting_privacy_btn");
			d.pump(1000);
			assertNotEquals(before, ((CheckBox) d.find("verify_info_chkbox")).isChecked());
		} finally {
			d.stop();
		}
	}

	// job 28: change phone: old password, a free number, the code; then log in with the new number
	@Test
	public void changePhoneThenLogInWithNewNumber() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_my_account_btn");
			d.command("click change_mobile_rl");
			d.command("type old_password_et teacher01");
			d.command("click confirm_btn");
			d.pump(1000);
			d.command("type phone_number_et 13900000002");
			d.command("click confirm_btn");
			d.pump(1000);
			assertEquals("this phone number is taken", ShadowToast.getTextOfLatestToast());
			d.command("type phone_number_et 13700000007");
			d.command("click confirm_btn");
			d.pump(1000);
			d.command("type code_et 111111");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
			d.command("type code_et 246810");
			d.command("click right_btn");
			d.pump(1000);
			assertEquals(1, ScreenEngine.getInstance().getState());
			assertEquals("13700000007", text(d, "phone_number_edit_text"));
			d.command("type pwd_edit_text teacher01");
			d.command("click login_btn");
			assertTrue(d.waitForState(2, 30000));
		} finally {
			d.stop();
		}
	}

	// job 28: saving a new password (35) compares the two entries and reports success on the server's reply
	@Test
	public void newPasswordIsComparedSavedAndUsedToLogIn() throws Exception {
		Device d = settings();
		try {
			ScreenEngine.getInstance().showScreen(35);
			d.pump(500);
			d.command("type new_password_et abc123");
			d.command("type confirm_password_et abc124");
			d.command("click confirm_btn");
			d.pump(1000);
			assertEquals(string(d, StringResources.check_new_pwd_and_confirm_error), ShadowToast.getTextOfLatestToast());
			assertEquals(35, ScreenEngine.getInstance().getState());
			d.command("type confirm_password_et abc123");
			d.command("click confirm_btn");
			d.pump(1000);
			d.command("click button2");
			assertEquals(1, ScreenEngine.getInstance().getState());
			d.command("type pwd_edit_text abc123");
			d.command("click login_btn");
			assertTrue(d.waitForState(2, 30000));
		} finally {
			d.stop();
		}
	}

	// job 30: feedback needs a text; submitted, it is confirmed and leads back to settings
	@Test
	public void feedbackIsSubmitted() throws Exception {
		Device d = settings();
		try {
			d.command("click setting_feedback_btn");
			d.command("type contact_input_et 13800000001");
			d.command("click confirm_btn");
			assertEquals(string(d, StringResources.tip_feedback_content_input_empty), ShadowToast.getTextOfLatestToast());
			d.command("type feadback_input_et The app is great");
			d.command("click confirm_btn");
			d.pump(1000);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			d.command("click button2");
			assertEquals(11, ScreenEngine.getInstance().getState());
		} finally {
			d.stop();
		}
	}
}
