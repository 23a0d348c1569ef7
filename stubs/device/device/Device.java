/*
 * Stand-in for the phone: starts the gateway stand-in on a free loopback port, launches Microschool
 * (the manifest's launcher) under Robolectric and does the system's part: it creates the services
 * the app starts, hands their binders to its ServiceConnections and runs the main looper while the
 * gateway answers. It reads commands from the file named by -Dscript (else standard input):
 *   click ID [ITEM]   type ID TEXT   back   wait MS   shot FILE.png   dump
 *   longclick ID [ITEM]   menu ITEM (pick from the newest list dialog / context menu)
 *   photo NAME (a camera picture in DCIM/Camera, which the media store stand-in lists)
 *   pick (the camera / gallery app answers the newest startActivityForResult)
 *   home (leave the app to the background)   open (bring it back to the front)
 * and prints what the screen shows after each one.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolio.microschool.Microschool;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.service.MessageService;
import com.obnolio.microschool.service.MessageServiceImpl;
import com.obnolio.microschool.service.MessageServiceParent;

import gateway.Gateway;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

	private static final int STEP_MS = 20;

	private final Map<String, Service> services = new HashMap<String, Service>();
	private final List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
	private Gateway gateway;
	private ActivityController<Microschool> controller;
	private int startId;
	private CharSequence lastToast;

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
		// the phone's SD card is in
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
		// the phone plays any sound it is given (a second long), e.g. a notification tone
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Microschool.class).create();
		// The engine binds the role's message service in onStart; the system creates it first.
		Class<? extends Service> cls = ScreenEngine.getInstance().isTeacher() ? MessageServiceImpl.class
				: MessageServiceParent.class;
		Service service = service(new Intent(activity(), cls));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity(), cls), service.onBind(new Intent(activity(), cls)));
		controller.start().resume().visible();
		pump(1000);
	}

	public void stop() {
		for (Service s : services.values()) {
			if (s instanceof MessageService) { // the process ends: its connection closes and never retries (to a later launch's gateway)
				((MessageService) s).setEnabled(false);
				((MessageService) s).shutdownConnection();
			}
			s.onDestroy();
		}
		gateway.stop();
	}

	public Activity activity() {
		return controller.get();
	}

	/** Runs one script line and returns what the screen shows. */
	public String command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "click":
			View v = find(w[1]);
			if (w.length > 2 && v instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v;
				int pos = Integer.parseInt(w[2]);
				View row = list.getChildAt(pos - list.getFirstVisiblePosition());
				if (list.getOnItemClickListener() == null && row.hasOnClickListeners()) {
					row.performClick(); // rows that listen for clicks themselves
				} else {
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				}
			} else {
				v.performClick();
			}
			break;
		case "type":
			((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "longclick": // long-press a view, or the ITEM-th row of an AdapterView (opens its context menu)
			View lv = find(w[1]);
			if (w.length > 2 && lv instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) lv;
				lv = list.getChildAt(Integer.parseInt(w[2]) - list.getFirstVisiblePosition());
			}
			lv.performLongClick();
			break;
		case "menu": // pick the ITEM-th entry of the newest list dialog (context menu, item list)
			android.widget.ListView ml = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			int mp = Integer.parseInt(w[1]);
			ml.performItemClick(ml.getChildAt(mp), mp, ml.getItemIdAtPosition(mp));
			break;
		case "photo": // a picture taken with the phone's camera: DCIM/Camera/NAME
			java.io.File pf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + w[1]);
			pf.getParentFile().mkdirs();
			Bitmap pb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			pb.eraseColor(0xff3366cc);
			try (OutputStream po = new FileOutputStream(pf)) {
				pb.compress(Bitmap.CompressFormat.JPEG, 90, po);
			}
			break;
		case "pick": // the camera / gallery app answers the newest startActivityForResult: a shot into EXTRA_OUTPUT, else the newest picture
			org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity()).getNextStartedActivityForResult();
			android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			Intent answer = new Intent();
			if (out != null) {
				Bitmap cb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
				cb.eraseColor(0xff33cc66);
				try (OutputStream co = activity().getContentResolver().openOutputStream(out)) { // a file, or the media store's uri
					cb.compress(Bitmap.CompressFormat.JPEG, 90, co);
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
			activity().onBackPressed();
			break;
		case "home": // the user leaves the app; it keeps running in the background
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
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				service(started).onStartCommand(started, 0, ++startId);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return;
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
			ActivityManager am = (ActivityManager) activity().getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(am).setServices(running);
		}
		return s;
	}

	/** Finds a view by its id name in the newest dialog showing, else a pop-up window, else the activity (a shown one first). */
	public View find(String idName) {
		int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
		if (id == 0) { // system ids, e.g. an AlertDialog's button1 (positive) / button2 (negative)
			id = activity().getResources().getIdentifier(idName, "id", "android");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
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

	/** The current state, screen and any new toast. */
	public String screen() {
		ScreenEngine engine = ScreenEngine.getInstance();
		StringBuilder sb = new StringBuilder("state " + engine.getState() + ": "
				+ (engine.getCurrentScreen() == null ? "-" : engine.getCurrentScreen().getClass().getSimpleName()));
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			sb.append("\ntoast: ").append(toast);
			lastToast = toast;
		}
		return sb.toString();
	}

	/** The texts shown: the newest dialog's, then the activity's. */
	public String dump() {
		StringBuilder sb = new StringBuilder();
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
		decor.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
