/*
 * Send button handler for ContactListFragment; a click asks the fragment's engine to show screen
 * 10.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SendMessageClickListener2 implements View.OnClickListener {
	final ContactListFragment fragment;
	SendMessageClickListener2(ContactListFragment f) {
		fragment = f;
	}
	public void onClick(View v) {
		fragment.engine.showScreen(10);
	}
}
