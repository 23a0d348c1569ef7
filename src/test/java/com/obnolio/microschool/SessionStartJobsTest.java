package com.obnolio.microschool;

import static com.obnolio.microschool.SessionJobsTest.logIn;
import static com.obnolio.microschool.SessionJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.network.NetClient;
import com.obnolio.microschool.protocol.LoginRequest;
import com.obnolio.microschool.service.DownloadService;
import com.obnolio.microschool.service.DownloadServiceSub;

import java.io.File;
import java.util.ArrayList;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.Device;

/** Jobs after a login (teacher build); the account stays stored from test to test, in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionStartJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// job 1 and 17: first login (after leaving the app and coming back) loads through state 17 and
	// stays on the messages; a later start with the stored account shows the splash with the ad and
	// reaches the messages without the login screen
	@Test
	public void aStoredAccountStartsFromSplashWithAdToMessages() throws Exception {
		Device device = start();
		device.command("type phone_number_edit_text 13800000001");
		device.command("type pwd_edit_text teacher01");
		device.command("home");
		device.command("open");
		device.command("click login_btn");
		assertTrue(device.waitForState(2, 30000));
		assertTrue(ScreenEngine.getInstance().loadingScreen != null); // state 17 was shown
		device.pump(2000); // the ad image download
		assertEquals(2, ScreenEngine.getInstance().getState());
		// the process ends: the service's connection closes and it no longer runs
		ScreenEngine.getInstance().setServiceEnabled(false);
		ScreenEngine.getInstance().stopService();
		ScreenEngine.getInstance().stop();
		device.stop();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());

		device = new Device();
		device.launch();
		try {
			// the splash shows the ad picture the first login stored, fades it in, then the messages show
			assertEquals(0, ScreenEngine.getInstance().getState());
			ImageView ad = (ImageView) device.find("ad_iv");
			for (int t = 0; t < 500 && ScreenEngine.getInstance().getState() == 0; t++) {
				device.pump(20);
			}
			assertEquals(View.VISIBLE, ad.getVisibility());
			assertTrue(ad.getDrawable() != null);
			assertEquals(2, ScreenEngine.getInstance().getState());
		} finally {
			device.stop();
		}
	}

	// job 2: About → introduction → three guide pages, the dot follows the page
	@Test
	public void bGuideDotFollowsThePage() throws Exception {
		Device device = start();
		try {
			logIn(device, "13800000001", "teacher01");
			device.command("click tab_config_btn");
			device.command("click setting_about_btn");
			device.command("click welcome_rl");
			assertEquals(65, ScreenEngine.getInstance().getState());
			ViewPager pager = (ViewPager) device.find("guide_pager");
			assertEquals(3, pager.getAdapter().getCount());
			pager.setCurrentItem(2);
			device.pump(300);
			ImageView dot = (ImageView) ((android.view.ViewGroup) device.find("dotGroup")).getChildAt(2);
			assertEquals(DrawableIds.page_indicator_focused, shadowOf(dot.getBackground()).getCreatedFromResId());
		} finally {
			device.stop();
		}
	}

	// job 31: About shows the version and the newer one; "check" offers the upgrade; terms page
	@Test
	public void dAboutShowsVersionChecksAndOpensTerms() throws Exception {
		Device device = start();
		try {
			logIn(device, "13800000001", "teacher01");
			device.command("click tab_config_btn");
			device.command("click setting_about_btn");
			device.pump(1000);
			assertEquals("1.0", ((TextView) device.find("version_item_detail")).getText().toString());
			assertEquals("1.1.0", ((TextView) device.find("newVersionNum")).getText().toString());
			device.command("click chk_version_rl");
			device.pump(1000);
			assertEquals("Faster message sync.", ((TextView) device.find("version_update_context")).getText().toString());
			device.command("click btn_cancel");
			device.command("click about_law");
			assertEquals(58, ScreenEngine.getInstance().getState());
			assertTrue(shadowOf((WebView) device.find("webView")).getLastLoadedUrl().endsWith("/about.jsp"));
		} finally {
			device.stop();
		}
	}

	// job 32: on Wi-Fi "Update now" downloads the package over HTTP and opens the installer
	@Test
	public void cUpgradeDownloadsPackageAndOpensInstaller() throws Exception {
		Device device = start();
		try {
			logIn(device, "13800000001", "teacher01");
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// the system's part: the download service the dialog binds
			Intent bind = new Intent(app, DownloadServiceSub.class);
			DownloadService service = Robolectric.buildService(DownloadServiceSub.class, bind).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName(app, DownloadServiceSub.class), service.onBind(bind));
			device.find("btn_ok").performClick();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals("1.1.0", started.getStringExtra("version"));
			service.onBind(started);
			Intent install = null;
			for (int t = 0; t < 100 && install == null; t++) {
				device.pump(100);
				install = shadowOf(app).getNextStartedActivity();
			}
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(65536, new File(install.getData().getPath()).length());
		} finally {
			device.stop();
		}
	}

	// job 6: a login on a second phone kicks this one out; after a new login, clear cache signs out
	@Test
	public void eOtherPhoneKicksOutThenClearCacheSignsOut() throws Exception {
		Device device = start();
		try {
			logIn(device, "13800000001", "teacher01");
			NetClient phone2 = new NetClient(new Handler(Looper.getMainLooper()), "127.0.0.1",
					Integer.getInteger("microschool.gateway.port"));
			phone2.connect();
			for (int t = 0; t < 50 && phone2.getState() != 12; t++) {
				device.pump(100);
			}
			LoginRequest login = new LoginRequest();
			login.command = 4353;
			login.userId = 10001;
			login.password = "teacher01";
			login.version = ScreenEngine.getInstance().getVersion();
			login.currentDeviceId = "phone-2";
			phone2.sendData(login.encode());
			device.pump(2000);
			String text = device.dump();
			assertTrue(text, text.contains(app.getString(StringResources.kick_out_question, "\u0000").split("\u0000")[0]));
			device.command("click button1");
			assertEquals(1, ScreenEngine.getInstance().getState());
			phone2.disconnect();

			logIn(device, "13800000001", "teacher01");
			device.command("click tab_config_btn");
			device.command("click setting_general_btn");
			device.command("click clear_cache_logout_rl");
			device.command("click button2");
			device.pump(1000);
			assertEquals(1, ScreenEngine.getInstance().getState());
			android.database.Cursor c = com.obnolio.microschool.database.DatabaseHelper.getDatabase()
					.rawQuery("select * from contact_table", null);
			assertEquals(0, c.getCount());
			c.close();
		} finally {
			device.stop();
		}
	}
}
