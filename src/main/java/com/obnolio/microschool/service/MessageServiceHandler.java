/*
 * Turns MessageService event codes into actions. Code 1 checks for a new version and logs in
 * again. Codes 2 and 3 set login state 2, report the failure and schedule connectServer after
 * reconnectDelay. Code 4 passes a byte array to dispatchCommand, and code 5 updates a session's
 * state.
 */
package com.obnolio.microschool.service;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.util.LogUtil;

class MessageServiceHandler extends Handler{
	final MessageService service;

	MessageServiceHandler( MessageService messageservice )
	{
		super();
		service = messageservice;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			LogUtil.logDebug("JXT", "MessageService connected");
			service.autoCheckNewVersion();
			service.relogin();
			break;
		case 2:
			LogUtil.logDebug("JXT", "MessageService disconnected");
			service.setLoginState(2);
			service.notifyConnectFail();
			// The retry Handler binds to this handler's thread, so the delayed reconnect runs
			// there.
			new Handler().postDelayed( new RetryAfterDisconnect( this ), service.reconnectDelay);

			break;
		case 3:
			LogUtil.logDebug("JXT", "MessageService connect failed");
			service.setLoginState(2);
			service.notifyConnectFail();
			new Handler().postDelayed( new RetryAfterConnectFailure( this ), service.reconnectDelay);

			break;
		case 4:
			service.dispatchCommand((byte[]) msg.obj);
			break;

		case 5:
			service.updateSessionState(msg.getData().getLong(
					"msg_id"), msg.getData().getInt("process"));
			break;
		}
	}
}
