/*
 * Consumes Enter key events by returning true; other keys, and editor actions that arrive with no
 * KeyEvent, return false and keep their default handling.
 */
package com.obnolio.microschool.forum;

import android.view.KeyEvent;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
	final ChangeSignatureFragment host;

	EnterKeyListener(ChangeSignatureFragment cntx) {
		host = cntx;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
}
