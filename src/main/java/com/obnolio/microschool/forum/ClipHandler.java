/*
 * Android Handler bound to the thread that creates it, holding a reference to the portrait clip
 * fragment for the messages it receives.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

class ClipHandler extends Handler {
	final PortraitClipFragment owner;
	
	ClipHandler(PortraitClipFragment owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		

		}

	}
}
