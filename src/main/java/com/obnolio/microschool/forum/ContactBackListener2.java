/*
 * Back button handler for ContactListFragment that asks the fragment's engine to go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactBackListener2 implements View.OnClickListener {
	final ContactListFragment fragment;
	ContactBackListener2(ContactListFragment f) {
		fragment = f;
	}
	public void onClick(View v) {
		fragment.engine.goBack();
	}
}
