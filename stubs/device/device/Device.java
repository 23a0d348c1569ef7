/*
 * Stand-in for the phone: starts the gateway stand-in on a free loopback port, launches Microschool
 * (the manifest's launcher) under Robolectric and does the system's part: it creates the services
 * and binds, hands their binders to its ServiceConnections, fires due alarms, stands in for the
 * microphone and the network (mobile, or Wi-Fi) and runs the main looper while the gateway answers;
 * as its web engine it tells a WebView's client a page it loads started and finished (a gateway page's
 * title becomes the WebView's).
 * With -Dstorage=DIR the app's storage (data folder, SD card) is kept in DIR on stop and put back
 * at launch: a second run is the phone starting the app again. It reads commands from the file
 * named by -Dscript (else standard input):
 *   click ID [ROW [ID]]   longclick ID [ROW [ID]] (a list's row, scrolled into view, or a view in it)
 *   type ID TEXT (as a keyboard: the cursor ends after the text)   back   wait MS   shot FILE.png
 *   link ID TEXT (tap the link, a ClickableSpan, of text view ID over TEXT)
 *     (a touch on a view not shown or not enabled does nothing, and says so, as on a phone)
 *   dump (also the notifications posted and the activities asked for since the last dump)
 *   menu ITEM (pick from the newest list dialog / context menu)
 *   set ID VALUE (a Spinner / WheelView / ViewPager: index; a TimePicker: HH:MM; a DatePicker: YYYY-MM-DD)
 *   hold ID MS (press, hold, release)   pull ID (drag a list down and let go)
 *   photo NAME (a camera picture in DCIM/Camera, which the media store stand-in lists)
 *   pick (the camera / gallery app answers the newest startActivityForResult)
 *   home (leave the app to the background)   open (bring it back to the front)
 *   wifi on|off   kill SERVICE (the system ends a service of the app; its bound connections are told)
 *   phone2 PHONE PWD | text TEXT | picture | voice | read (another phone, logged in as another user,
 *     sends to the app's user; read acknowledges and lists what it received)
 * and prints what the screen shows (and any new toast) after each one.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obnolio.microschool.Microschool;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.network.NetClient;
import com.obnolio.microschool.protocol.LoginRequest;
import com.obnolio.microschool.protocol.LoginResult;
import com.obnolio.microschool.protocol.MessageAckRequest;
import com.obnolio.microschool.protocol.ReceiveMessagesPacket;
import com.obnolio.microschool.protocol.ReceivedMessage;
import com.obnolio.microschool.protocol.SendMsgResult;
import com.obnolio.microschool.service.MessageService;
import com.obnolio.microschool.service.MessageServiceImpl;
import com.obnolio.microschool.service.MessageServiceParent;

import gateway.Gateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

	private static final int STEP_MS = 20;

	private final Map<String, Service> services = new HashMap<String, Service>();
	private final List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
	private Gateway gateway;
	private ActivityController<Microschool> controller;
	private final Map<String, android.os.IBinder> binders = new HashMap<String, android.os.IBinder>();
	private final List<Intent.FilterComparison> binds = new ArrayList<Intent.FilterComparison>();
	private final Set<Notification> posted = new HashSet<Notification>();
	private final List<Notification> news = new ArrayList<Notification>();
	private final List<byte[]> phone2In = new ArrayList<byte[]>();
	private NetClient phone2;
	private int startId;
	private int toasts;
	private long downTime;
	private final Map<WebView, String> pages = new java.util.WeakHashMap<WebView, String>();

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Device.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		BufferedReader in = new BufferedReader(script == null || script.isEmpty()
				? new InputStreamReader(System.in) : new FileReader(script));
		launch();
		try {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					System.out.println("> " + line);
					System.out.println(command(line));
				}
			}
		} finally {
			stop();
		}
	}

	/** Installs the other flavour (teacher or parent) before launch: the "version" meta-data the app reads. */
	public void flavour(String version) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo activity = pm.getActivityInfo(new ComponentName(pkg, Microschool.class.getName()), PackageManager.GET_META_DATA);
		activity.metaData.putString("version", version);
		shadowOf(pm).addOrUpdateActivity(activity);
		for (Class<?> cls : new Class<?>[] { MessageService.class, MessageServiceImpl.class, MessageServiceParent.class }) {
			ServiceInfo info = pm.getServiceInfo(new ComponentName(pkg, cls.getName()), PackageManager.GET_META_DATA);
			info.metaData.putString("version", version);
			shadowOf(pm).addOrUpdateService(info);
		}
	}

	/** Starts the gateway stand-in and the app, and waits for the first screen. */
	public void launch() throws IOException {
		gateway = new Gateway();
		int port = gateway.start(0);
		System.setProperty("microschool.gateway.host", "127.0.0.1");
		System.setProperty("microschool.gateway.port", String.valueOf(port));
		System.setProperty("microschool.app.url", gateway.appUrl());
		// the phone's SD card is in
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
		// the phone plays any sound it is given (a second long), e.g. a notification tone
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		storage(true);
		// the graphics runtime's JNI constants are set up on the main thread at boot: set up lazily, by two
		// of the app's picture threads at once, they would abort the process
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		ReflectionHelpers.setField(ShadowInstrumentation.class, Shadow.extract(ShadowInstrumentation.getInstrumentation()),
				"serviceConnectionDataForIntent", bindings);
		controller = Robolectric.buildActivity(Microschool.class).create();
		controller.start().resume().visible();
		pump(1000);
	}

	/**
	 * The system's part in bindService (Robolectric looks the intent up here): it creates the service
	 * (once, for binds and starts alike) and hands on what its onBind returned; a bind doesn't start it.
	 */
	private final Map<Intent.FilterComparison, Object> bindings = new HashMap<Intent.FilterComparison, Object>() {
		@Override
		public Object getOrDefault(Object key, Object dflt) {
			Intent i = ((Intent.FilterComparison) key).getIntent();
			if (i.getComponent() != null && !containsKey(key)) { // else one a test set
				starts(); // the start asked for before this bind comes first
				Service s = service(i);
				shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(i,
						i.getComponent(), binders.computeIfAbsent(i.getComponent().getClassName(), n -> s.onBind(i)));
			}
			binds.add((Intent.FilterComparison) key);
			return super.getOrDefault(key, dflt);
		}
	};

	/** -Dstorage=DIR: the phone's storage (the app's data folder, the SD card), kept in DIR on stop and put back at launch. */
	private void storage(boolean load) throws IOException {
		String dir = System.getProperty("storage", "");
		File[] here = { RuntimeEnvironment.getApplication().getDataDir(), Environment.getExternalStorageDirectory() };
		for (int i = 0; !dir.isEmpty() && i < here.length; i++) {
			File kept = new File(dir, i == 0 ? "data" : "sdcard");
			if (!load && kept.exists()) {
				Files.walk(kept.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
			copy(load ? kept : here[i], load ? here[i] : kept);
		}
	}

	private static void copy(File from, File to) throws IOException {
		File[] list = from.listFiles();
		to.mkdirs();
		for (int i = 0; list != null && i < list.length; i++) {
			File t = new File(to, list[i].getName());
			if (list[i].isDirectory()) {
				copy(list[i], t);
			} else {
				Files.copy(list[i].toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public void stop() {
		for (Service s : services.values()) {
			if (s instanceof MessageService) { // the process ends: its connection closes and never retries (to a later launch's gateway)
				((MessageService) s).setEnabled(false);
				((MessageService) s).shutdownConnection();
			}
			// Every service created here gets onDestroy when the run stops. On Android a process
			// that ends calls no lifecycle methods at all.
			s.onDestroy();
		}
		if (phone2 != null) {
			phone2.disconnect();
		}
		// and its memory goes: a later launch in this JVM opens the database from its storage again
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "database", null);
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		gateway.stop();
		try {
			storage(false);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity activity() {
		return controller.get();
	}

	/** Runs one script line and returns what the screen shows. */
	public String command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "click":
		case "longclick": // (long-)press a view, or the ROW-th row of an AdapterView (scrolled into view), or a view in it
			View v = find(w[1]);
			String[] r = w.length > 2 ? w[2].split("\\s+") : new String[0];
			if (r.length > 0 && v instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v;
				int pos = Integer.parseInt(r[0]);
				if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
					list.setSelection(pos);
					pump(100);
				}
				v = list.getChildAt(pos - list.getFirstVisiblePosition());
				if (r.length > 1) {
					v = v.findViewById(id(r[1]));
				} else if (w[0].equals("click") && (list.getOnItemClickListener() != null || !v.hasOnClickListeners()) && touchable(v)) {
					list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
					break; // else rows that listen for clicks themselves
				}
			}
			if (!touchable(v)) { // a disabled or hidden view: the touch does nothing
				return untouched(v, line.substring(w[0].length()).trim());
			}
			if (w[0].equals("click")) {
				// The click goes straight to performClick, so no touch events reach the view or
				// its parents, unlike a tap on a phone.
				v.performClick();
			} else {
				v.performLongClick(); // a list's row opens its context menu
			}
			break;
		case "type": // as a keyboard enters it: the text goes in at the cursor, which ends after it
			EditText et = (EditText) find(w[1]);
			if (!touchable(et)) {
				return untouched(et, w[1]);
			}
			// The field's old text is cleared first and the whole text goes in as one change, so
			// text watchers see a single edit. A phone's keyboard adds to existing text, one key
			// at a time.
			et.setText("");
			et.requestFocus();
			android.text.InputFilter[] keys = et.getText().getFilters();
			et.getText().setFilters(et.getFilters()); // the field's own limits; any characters, as set before
			et.getText().insert(0, w.length > 2 ? w[2] : "");
			et.getText().setFilters(keys);
			break;
		case "link": // tap the link (ClickableSpan) of the text view ID that covers TEXT
			TextView lv = (TextView) find(w[1]);
			if (!touchable(lv)) {
				return untouched(lv, w[1]);
			}
			CharSequence lt = lv.getText();
			int at = lt.toString().indexOf(w[2]);
			for (ClickableSpan link : at < 0 || !(lt instanceof Spanned) ? new ClickableSpan[0] : ((Spanned) lt).getSpans(at, at + w[2].length(), ClickableSpan.class)) {
				if (((Spanned) lt).getSpanStart(link) <= at && ((Spanned) lt).getSpanEnd(link) >= at + w[2].length()) {
					// Only the span's onClick runs. No touch passes through the text view or its
					// movement method.
					link.onClick(lv);
					pump(300);
					return screen();
				}
			}
			return w[1] + ": no link over " + w[2] + "\n" + screen();
		case "set": // a picker or pager set as a user's touch sets it (firing its listeners)
			View sv = find(w[1]);
			int[] n = java.util.Arrays.stream(w[2].split("[:-]")).mapToInt(Integer::parseInt).toArray();
			if (sv instanceof TimePicker) {
				((TimePicker) sv).setHour(n[0]);
				((TimePicker) sv).setMinute(n[1]);
			} else if (sv instanceof DatePicker) {
				((DatePicker) sv).updateDate(n[0], n[1] - 1, n[2]);
			} else if (sv instanceof AdapterView) { // a Spinner
				((AdapterView<?>) sv).setSelection(n[0]);
			} else { // the app's WheelView, a ViewPager
				sv.getClass().getMethod("setCurrentItem", int.class).invoke(sv, n[0]);
			}
			break;
		case "hold": // press, hold MS (the microphone records meanwhile), let go
			View hv = find(w[1]);
			touch(hv, MotionEvent.ACTION_DOWN, 0);
			pump(Long.parseLong(w[2]));
			microphone(Long.parseLong(w[2]));
			touch(hv, MotionEvent.ACTION_UP, 0);
			break;
		case "pull": // drag a list down from its top and let go
			View pv = find(w[1]);
			float dp = pv.getResources().getDisplayMetrics().density;
			((AdapterView<?>) pv).setSelection(0);
			pump(100);
			for (int i = 0; i <= 4; i++) {
				touch(pv, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, i * 80 * dp);
			}
			touch(pv, MotionEvent.ACTION_UP, 320 * dp);
			break;
		case "wifi": // on: the phone is on a Wi-Fi network; off: on the mobile network
			shadowOf((ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, w[1].equals("on")
							? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			break;
		case "kill": // the system ends a service of the app: it is destroyed and no longer runs
			for (String name : new ArrayList<String>(services.keySet())) {
				if (name.endsWith("." + w[1])) {
					end(name);
				}
			}
			break;
		case "phone2":
			return phone2(w[1], w.length > 2 ? w[2] : "");
		case "menu": // pick the ITEM-th entry of the newest list dialog (context menu, item list)
			android.widget.ListView ml = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			int mp = Integer.parseInt(w[1]);
			ml.performItemClick(ml.getChildAt(mp), mp, ml.getItemIdAtPosition(mp));
			break;
		case "photo": // a picture taken with the phone's camera: DCIM/Camera/NAME
			java.io.File pf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + w[1]);
			pf.getParentFile().mkdirs();
			try (OutputStream po = new FileOutputStream(pf)) {
				jpeg(0xff3366cc, po);
			}
			break;
		case "pick": // the camera / gallery app answers the newest startActivityForResult: a shot into EXTRA_OUTPUT, else the newest picture
			org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity()).getNextStartedActivityForResult();
			android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			Intent answer = new Intent();
			if (out != null) {
				try (OutputStream co = activity().getContentResolver().openOutputStream(out)) { // a file, or the media store's uri
					jpeg(0xff33cc66, co);
				}
			} else {
				android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				try (android.database.Cursor c = activity().getContentResolver().query(images, null, null, null, null)) {
					c.moveToFirst();
					answer.setData(android.content.ContentUris.withAppendedId(images, c.getLong(0)));
				}
			}
			shadowOf(activity()).receiveResult(asked.intent, Activity.RESULT_OK, answer);
			break;
		case "back":
			// onBackPressed is called on the activity directly. A dialog that is showing never
			// gets the back key, unlike on a phone, where it gets it first.
			activity().onBackPressed();
			break;
		case "home": // the user leaves the app; it keeps running in the background
			// Only onPause and onStop run here: onSaveInstanceState and onUserLeaveHint are not
			// called, as they would be on Android when the user leaves for the home screen.
			controller.pause().stop();
			break;
		case "open": // the app comes back to the front (launcher or notification tap)
			controller.restart().resume();
			break;
		case "wait":
			pump(Long.parseLong(w[1]));
			return screen();
		case "shot":
			shot(w[1]);
			break;
		case "dump":
			pump(100);
			return screen() + "\n" + dump();
		default:
			return "unknown command: " + w[0];
		}
		pump(300);
		return screen();
	}

	/** Lets the main looper run for about ms milliseconds, doing the system's part meanwhile. */
	public void pump(long ms) {
		for (long t = 0; t <= ms; t += STEP_MS) {
			starts();
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (posted.add(n)) {
					news.add(n);
				}
			}
			// the alarms that fall due: their PendingIntents are sent (repeating ones are set again)
			AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(am).getScheduledAlarms())) {
				// An alarm fires as soon as its time is due, checked every 20 ms step. Android may
				// defer inexact alarms or batch them together.
				if (a.triggerAtTime <= (a.type <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
					shadowOf(am).fireAlarm(a);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			web(activity().getWindow().getDecorView());
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * The phone's web engine: a page a WebView of the screen was asked to load (a new last-loaded URL) is
	 * loaded; its client is told it started and finished, and a page of the gateway's file server gives its title.
	 */
	private void web(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			web(((ViewGroup) v).getChildAt(i));
		}
		String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
		if (url == null || url.equals(pages.put((WebView) v, url))) {
			return;
		}
		WebViewClient client = shadowOf((WebView) v).getWebViewClient();
		if (client != null) {
			// Every new URL is reported as started and then finished, with a null favicon. Pages
			// are not rendered, and onReceivedError is never called, even when the fetch fails.
			client.onPageStarted((WebView) v, url, null);
		}
		String page = "";
		if (url.startsWith(gateway.fileUrl())) {
			try (java.io.InputStream in = new java.net.URL(url.replaceAll("[\t\r\n]", "")).openStream()) { // as a URL parser, without line breaks
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				// no page: no title
			}
		}
		if (page.contains("<title>")) { // ShadowWebView's getTitle() gives this field; it has no setter
			ReflectionHelpers.setField(shadowOf((WebView) v), "originalUrl", page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
		}
		if (client != null) {
			client.onPageFinished((WebView) v, url);
		}
	}

	/** Delivers the services' start requests: the service is created if need be, then started (a bind doesn't start one). */
	private void starts() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Service s = service(started);
			// A start whose intent equals one recorded by an earlier bind is dropped without
			// onStartCommand. On Android every startService reaches onStartCommand.
			if (!binds.remove(new Intent.FilterComparison(started))) {
				// Every start is delivered with flags 0, and startId comes from one counter shared
				// by all services and never reset, so a service's first start may not get 1. On
				// Android each service counts its own start ids.
				s.onStartCommand(started, 0, ++startId);
			}
		}
	}

	/** Pumps until the engine shows the given state, at most ms milliseconds. */
	public boolean waitForState(int state, long ms) {
		for (long t = 0; t < ms; t += 100) {
			if (ScreenEngine.getInstance().getState() == state) {
				return true;
			}
			pump(100);
		}
		return ScreenEngine.getInstance().getState() == state;
	}

	private Service service(Intent intent) {
		String name = intent.getComponent().getClassName();
		Service s = services.get(name);
		if (s == null) {
			try {
				s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, s);
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = intent.getComponent();
			running.add(info);
			ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(am).setServices(running);
		}
		return s;
	}

	/** The system ends a service: its process' connection closes, it is destroyed and no longer runs; the connections bound to it are told. */
	private void end(String name) {
		// The service is gone until the app starts or binds it again. Unlike Android, the system
		// never restarts it here, whatever its onStartCommand returned.
		Service s = services.remove(name);
		binders.remove(name);
		bindings.keySet().removeIf(k -> k.getIntent().getComponent().getClassName().equals(name));
		running.removeIf(info -> info.service.getClassName().equals(name));
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
		if (s instanceof MessageService) {
			((MessageService) s).setEnabled(false);
			((MessageService) s).shutdownConnection();
		}
		s.onDestroy();
		// the connections still bound to it are told, as when a bound service's process dies
		Map<ServiceConnection, Object> bound = ReflectionHelpers.getField(
				Shadow.extract(ShadowInstrumentation.getInstrumentation()), "serviceConnectionDataForServiceConnection");
		for (ServiceConnection c : new HashSet<ServiceConnection>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections())) {
			ComponentName cn = bound.containsKey(c) ? ReflectionHelpers.getField(bound.get(c), "componentNameForBindService") : null;
			if (cn != null && cn.getClassName().equals(name)) {
				c.onServiceDisconnected(cn);
			}
		}
	}

	/** Whether a touch reaches v, as on a phone: it is shown (it and its parents visible, and attached) and enabled. */
	private static boolean touchable(View v) {
		return v.isShown() && v.isEnabled();
	}

	/** What a touch that does nothing says, with the screen after it. */
	private String untouched(View v, String what) {
		pump(300);
		return what + (v.isShown() ? ": not enabled, the touch does nothing" : ": not shown") + "\n" + screen();
	}

	/** Touches a view (at its middle, dy lower): down, move or up. */
	private void touch(View v, int action, float dy) {
		long now = SystemClock.uptimeMillis();
		downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, v.getWidth() / 2f, 10 + dy, 0);
		// The event is handed to the view itself. Its parents neither see nor intercept it, as
		// they would with a finger on a phone.
		v.dispatchTouchEvent(e);
		e.recycle();
		pump(STEP_MS);
	}

	/** The microphone: the recorders of the current screen have recorded about ms of sound into their files. */
	private void microphone(long ms) throws Exception {
		Object screen = ScreenEngine.getInstance().getCurrentScreen();
		for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getType() == MediaRecorder.class) {
					f.setAccessible(true);
					MediaRecorder r = (MediaRecorder) f.get(screen);
					// The recorder gets silence, written straight into its output file, and only
					// for MediaRecorder fields of the current screen and its superclasses. A null
					// recorder's bytes are thrown away.
					try (OutputStream o = r == null ? OutputStream.nullOutputStream() : new FileOutputStream(shadowOf(r).getOutputPath())) {
						o.write(amr(ms));
					}
				}
			}
		}
	}

	/** About ms of silence as AMR-NB: the header, then 20 ms frames of 12.2 kbit/s. */
	private static byte[] amr(long ms) {
		byte[] b = new byte[6 + 32 * (int) (ms / 20)];
		System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, b, 0, 6);
		for (int i = 6; i < b.length; i += 32) {
			b[i] = 0x3c;
		}
		return b;
	}

	/** A small one-colour picture, as the camera writes it. */
	private static void jpeg(int color, OutputStream out) {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/**
	 * Another phone: the app's own client and packets on the gateway. "PHONE PWD" logs in as that user
	 * (the app's own account: another device's login); text, picture and voice go to the app's user;
	 * read acknowledges what arrived and lists it.
	 */
	private String phone2(String what, String arg) throws Exception {
		if (phone2 == null) {
			phone2 = new NetClient(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message m) {
					if (m.what == 4) {
						phone2In.add((byte[]) m.obj);
					}
				}
			}, "127.0.0.1", Integer.getInteger("microschool.gateway.port"));
			phone2.connect();
			for (int i = 0; i < 100 && phone2.getState() != 12; i++) {
				pump(50);
			}
		}
		SendMsgResult p = new SendMsgResult();
		p.command = SendMsgResult.COMMAND;
		p.receiverIDs = new long[] { UserManager.getInstance().getUserInfo().getUserId() };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder sb = new StringBuilder("phone2:");
		switch (what) {
		case "text":
			p.contentType = 1;
			bytes.write(arg.getBytes(StandardCharsets.UTF_8));
			break;
		case "picture": // sent as the app sends one: the gateway keeps it on its file server
			p.contentType = 2;
			p.suffix = "jpg";
			jpeg(0xffcc6633, bytes);
			break;
		case "voice": // two seconds
			p.contentType = 4;
			p.suffix = "amr";
			p.length = 2;
			bytes.write(amr(2000));
			break;
		case "read":
			pump(500);
			for (byte[] f : phone2In) {
				if (((f[0] & 0xff) << 8 | (f[1] & 0xff)) == 8451) { // messages pushed to this phone
					ReceiveMessagesPacket r = new ReceiveMessagesPacket();
					r.decode(f);
					for (ReceivedMessage m : r.messages) {
						sb.append("\n  from ").append(m.sender).append(", type ").append(m.contentType).append(": ")
								.append(new String(m.content, StandardCharsets.UTF_8));
						MessageAckRequest ack = new MessageAckRequest();
						ack.command = MessageAckRequest.COMMAND;
						ack.terminateID = m.messageID;
						phone2.sendData(ack.encode());
					}
				}
			}
			phone2In.clear();
			pump(1000);
			return sb.append("\n").append(screen()).toString();
		default: // log in: the phone number's account, then its session on this device
			LoginResult account = new LoginResult();
			account.command = LoginResult.COMMAND;
			account.phoneNumber = what;
			account.password = arg;
			phone2In.clear();
			phone2.sendData(account.encode());
			pump(1000);
			for (byte[] f : phone2In) {
				if (((f[0] & 0xff) << 8 | (f[1] & 0xff)) == LoginResult.COMMAND + 1) { // its reply
					account.decode(f);
				}
			}
			if (account.errorCode != 0 || account.userId == 0) {
				return sb.append(" not logged in: ").append(account.errorInfo).append("\n").append(screen()).toString();
			}
			LoginRequest login = new LoginRequest();
			login.command = LoginRequest.COMMAND;
			login.userId = account.userId;
			login.password = arg;
			login.currentDeviceId = "phone2";
			phone2.sendData(login.encode());
			pump(1500);
			return sb.append(" logged in as ").append(account.userName).append(" (").append(account.userId).append(")\n")
					.append(screen()).toString();
		}
		p.content = bytes.toByteArray();
		phone2.sendData(p.encode());
		pump(1500);
		return sb.append(" sent\n").append(screen()).toString();
	}

	/** Finds a view by its id name in the newest dialog showing, else a pop-up window, else the activity (a shown one first). */
	public View find(String idName) {
		int id = id(idName);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (v == null && dialog != null && dialog.isShowing()) { // a system dialog's own view, e.g. its timePicker
			v = dialog.findViewById(activity().getResources().getIdentifier(idName, "id", "android"));
		}
		// then the pop-up windows showing (newest first)
		android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
		String[] roots = wm.getViewRootNames();
		for (int i = roots.length - 1; v == null && i >= 0; i--) {
			View root = wm.getRootView(roots[i]);
			if (root.getClass().getName().contains("PopupWindow")) {
				v = root.findViewById(id);
			}
		}
		if (v == null) { // a shown one first: screens pushed over others leave those hidden in the tree
			v = shown(activity().getWindow().getDecorView(), id);
		}
		if (v == null) {
			v = activity().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + screen());
		}
		return v;
	}

	private int id(String idName) {
		int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
		if (id == 0) { // system ids, e.g. an AlertDialog's button1 (positive) / button2 (negative)
			id = activity().getResources().getIdentifier(idName, "id", "android");
		}
		return id;
	}

	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = shown(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The current state, screen and the toasts shown since (their text, or their own view's texts). */
	public String screen() {
		ScreenEngine engine = ScreenEngine.getInstance();
		StringBuilder sb = new StringBuilder("state " + engine.getState() + ": "
				+ (engine.getCurrentScreen() == null ? "-" : engine.getCurrentScreen().getClass().getSimpleName()));
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			Toast t = shown.get(toasts);
			sb.append("\ntoast: ");
			if (t.getView() == null || t.getView() instanceof TextView) {
				sb.append(t.getView() == null ? (CharSequence) ReflectionHelpers.getField(Shadow.extract(t), "text") : ((TextView) t.getView()).getText());
			} else {
				texts(t.getView(), sb);
			}
		}
		return sb.toString().trim();
	}

	/** The texts shown: the newest dialog's, then the activity's; then what was posted and asked for since the last dump. */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		for (Notification n : news) {
			sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE, n.tickerText)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			if (n.contentView != null) { // its own layout
				texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null), sb);
			}
		}
		news.clear();
		sb.append("services running: ").append(services.keySet().toString().replace("com.obnolio.microschool.service.", "")).append('\n');
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			sb.append("activity asked for: ").append(i.getAction()).append(' ').append(i.getDataString()).append(' ')
					.append(i.getType() == null ? "" : i.getType()).append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog:\n");
			texts(dialog.getWindow().getDecorView(), sb);
		}
		texts(activity().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ").append(name(v)).append(" [").append(((TextView) v).getText()).append("]\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	private String name(View v) {
		try {
			return activity().getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private void shot(String file) throws Exception {
		View decor = activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Only the activity's window is drawn, so dialogs, pop-up windows and the status bar are
		// left out of the picture. A phone's screenshot would show them.
		decor.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
