/*
 * Stand-in for the phone: starts the gateway stand-in on a free loopback port, launches Microschool
 * (the manifest's launcher) under Robolectric and does the system's part: it creates the services
 * the app starts, hands their binders to its ServiceConnections and runs the main looper while the
 * gateway answers. It reads commands from the file named by -Dscript (else standard input):
 *   click ID [ITEM]   type ID TEXT   back   wait MS   shot FILE.png   dump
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

	/** Starts the gateway stand-in and the app, and waits for the first screen. */
	public void launch() throws IOException {
		gateway = new Gateway();
		int port = gateway.start(0);
		System.setProperty("microschool.gateway.host", "127.0.0.1");
		System.setProperty("microschool.gateway.port", String.valueOf(port));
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
				list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
			} else {
				v.performClick();
			}
			break;
		case "type":
			((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "back":
			activity().onBackPressed();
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

	/** Finds a view by its id name in the newest dialog showing, else in the activity. */
	public View find(String idName) {
		int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (v == null) {
			v = activity().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + screen());
		}
		return v;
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
