/*
 * Handler that receives SettingFragment's download messages and reads the path from each message's
 * obj.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
	final SettingFragment fragment;

	SettingHandler(SettingFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = (String) msg.obj;
	}
}
