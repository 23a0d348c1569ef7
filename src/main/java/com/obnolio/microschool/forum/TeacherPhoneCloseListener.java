/*
 * Back handler for PrivacyTeacherPhoneScreen: a click goes back through the screen's engine and
 * discards checkbox toggles that were not confirmed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TeacherPhoneCloseListener implements View.OnClickListener {
	
	final PrivacyTeacherPhoneScreen screen;

	TeacherPhoneCloseListener(PrivacyTeacherPhoneScreen screen) {
		this.screen = screen;
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		screen.engine.goBack();
	}
}
