/*
 * Positive button of ContactPageFragment; it passes the chosen contact on to the personal page.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.data.ParamManager;

/**
 * Fills ParamManager with the contact and entry point 2, so Back on the personal page returns to
 * the contact detail (state 6), then opens state 71.
 */
class ContactPageOpenListener implements DialogInterface.OnClickListener {

	final ContactPageFragment fragment;

	ContactPageOpenListener(ContactPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// All four values are set before goToState because the page reads ParamManager when it
		// opens; the switch itself goes through the shared ScreenEngine instance.
		ParamManager pm = ParamManager.getInstance();
		pm.setUserId(fragment.contact.getId());
		pm.setUserName(fragment.contact.getName());
		pm.setAvatarUrl(fragment.contact.getAvatarUrl());
		pm.setEntryPoint(2);
		ScreenEngine.getInstance().goToState(71);
	}
}
