/*
 * The app's single activity, which hosts the ScreenEngine singleton. Its constructor binds the
 * engine to this activity. Lifecycle callbacks are forwarded to the engine (start, resume, pause,
 * stop), and back presses, activity results and window focus go to the current screen. The engine
 * state is saved under "STATE" and restored in onCreate, unless the message service for this build
 * type is not running, in which case the engine restarts at state 0. finish only moves the task to
 * the back, so the activity stays alive.
 */
package com.obnolio.microschool;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.UpgradePack;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.UpgradeDialog;
import com.umeng.analytics.MobclickAgent;

public class Microschool extends FragmentActivity {

	public static final String CLASS_NAME =  Microschool.class.getCanonicalName();
	
	private  ScreenEngine engine;
	
	private UpgradeDialog upgradeDialog;
	
	public Microschool() {
		// init runs in the constructor, before onCreate, so the engine already exists for every
		// callback. If it is null, the failure is only logged.
		ScreenEngine.init(this);
		engine = ScreenEngine.getInstance();
		if (engine == null) LogUtil.logError("QRT", "engine null");
	}
	
    public void setScreenBackground() {
    	getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_light);
    }
    
	public void showUpgradeDialog(Bundle bundle) {
		LogUtil.logDebug("kmw", "showAutoCheckUpdateDialog");
		Packet protocol = (Packet) bundle.get("pack");
		if (protocol instanceof UpgradePack) {
			UpgradePack pp = (UpgradePack) protocol;
			LogUtil.logDebug("kmw", "showAutoCheckUpdateDialog protocol.lastVesionNum=" + pp.lastVesionNum);
			LogUtil.logDebug("kmw", "showAutoCheckUpdateDialog protocol.upgradeURL=" + pp.upgradeURL);
			if (pp.bUpgrade) {
				LogUtil.logDebug("kmw", "showAutoCheckUpdateDialog myVersionDialog=" + upgradeDialog);
				// The dialog is built once and reused. Later calls show the same dialog, which was
				// built from the first UpgradePack.
				if (upgradeDialog == null) {
					upgradeDialog = new UpgradeDialog(engine.getActivity(), pp);
				}
				upgradeDialog.show();
			}
		}
	}
	
	public boolean isServiceRunning(String serviceClassString) {
		boolean isRunning = false;
		ActivityManager manager =  (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. A match needs the fully qualified
		// class name to be equal.
		List<RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo si : serviceList) {
			if (si.service.getClassName().equals(serviceClassString)) {
				isRunning = true;
				LogUtil.logInfo("ruiz", si.service.getClassName());
				break;
			}
		}
		
		return isRunning;
		
	}
	
	@Override
	public void finish() {
		// Closing the activity sends the task to the back and does not destroy the activity. Any
		// call to finish behaves this way.
		moveTaskToBack(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		engine.getCurrentScreen().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (engine == null) return;
		if (engine.getCurrentScreen() != null) {
			// With a current screen, back is handled by that screen's disconnect. Only when there
			// is no screen does the engine exit.
			engine.getCurrentScreen().disconnect();
		} else {
			engine.exit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logDebug("kmw", "activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds.main);
		
		// Flags are first set from android.R.attr.label. setFlags is called again with 33619969
		// when the manifest meta-data "version" equals "parent", ignoring case.
		engine.setFlags(android.R.attr.label);
		ActivityInfo ai = null;
		try {
			ai = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ai != null) {
			String version = ai.metaData.getString("version");
			if (version.equalsIgnoreCase("parent")) {
				engine.setFlags(33619969);
			}
		}
		
		// The service class to check depends on isTeacher. If that service is not running, the
		// engine is set to state 0 and the method returns, so the saved state is never restored.
		if (engine.isTeacher()) {
			if (!isServiceRunning("com.obnolio.microschool.service.MessageServiceImpl")) {
				engine.setState(0, false);
				return;
			}
		} else {
			if (!isServiceRunning("com.obnolio.microschool.service.MessageServiceParent")) {
				engine.setState(0, false);
				return;
			}
		}
		
		if (savedInstanceState != null) {
			// This reads the value written by onSaveInstanceState below.
			int lastState = savedInstanceState.getInt("STATE");
			LogUtil.logDebug("QRT", "resume last state: " + lastState);
			engine.setState(lastState, false);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		engine.pause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		engine.resume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.logDebug("QRT", "call onSaveInstanceState");
		int curState = engine.getState();
		outState.putInt("STATE", curState);
		LogUtil.logDebug("QRT", "save state: " + engine.getState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("QRT", "onStart");
		engine.start();
		// The splash background is picked after engine.start, based on isTeacher.
		if (engine.isTeacher())
			getWindow().setBackgroundDrawableResource(
					DrawableIds.splash_teacher);
		else {
			getWindow().setBackgroundDrawableResource(
					DrawableIds.splash_parent);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		engine.stop();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && (engine.getCurrentScreen() != null)) {
			// onPrepared runs each time the window regains focus, so it can run many times for one
			// screen.
			engine.getCurrentScreen().onPrepared();
		}
	}

}
