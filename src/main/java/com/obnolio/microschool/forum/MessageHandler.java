/*
 * Handler that passes the Integer carried in obj of code-0 messages to the screen's new-data toast
 * and ignores other codes.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final MessageListScreen screen;

	MessageHandler(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				screen.showNewDataToast((Integer) msg.obj);
				break;
		}
	}
}
