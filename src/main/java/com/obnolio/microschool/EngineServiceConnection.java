/*
 * When the bound service connects, stores its binder and service on the engine, applies the
 * service's version through setFlags and puts MessageService into silent mode. It then chooses
 * where to go: a logged-in service leads to resolveStartScreen, a stored user (id >= 0, type not
 * 1) or a valid session leads to checkConnection, and anything else opens the login screen. After
 * that it cancels the service notification.
 */
package com.obnolio.microschool;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.service.MessageService;
import com.obnolio.microschool.service.ServiceBinder;
import com.obnolio.microschool.util.LogUtil;

class EngineServiceConnection implements ServiceConnection {

	final ScreenEngine engine;

	EngineServiceConnection(ScreenEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtil.logDebug("JXT", "Engine onServiceConnected");
		engine.serviceHandle = (ServiceBinder) service;
		engine.mMessageService = engine.serviceHandle.getService();
		engine.setFlags(engine.mMessageService.getVersion());
		MessageService.setSilentMode(true);
		LogUtil.logDebug("JXT", "messageService login state: " + (engine.mMessageService.isLoggedIn() ? "true" : "false"));
		engine.releaseService();
		if (engine.mMessageService.isLoggedIn()) {
			engine.resolveStartScreen();
		} else if ((UserManager.getInstance().getCurrentUser().getId() >= 0L
				&& UserManager.getInstance().getCurrentUser().getType() != 1)
				|| engine.sessionValid) {
			// No screen change happens here. The engine waits for the service to report the result
			// of the connection check.
			engine.mMessageService.checkConnection();
		} else {
			LogUtil.logDebug("JXT", "user id " + UserManager.getInstance().getCurrentUser().getId());
			engine.gotoLoginScreen2();
		}

		if (engine.mMessageService != null) {
			engine.mMessageService.cancelNotification();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtil.logDebug("JXT", "Engine onServiceDisconnected");
		// Only the service reference is cleared. serviceHandle keeps the old binder.
		engine.mMessageService = null;
	}
	
}
