/*
 * Confirm handler for PrivacyTeacherPhoneScreen: a click sends the two checkbox flags to the
 * server only when isNetworkReady returns true; otherwise nothing happens.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TeacherPhoneSaveListener implements View.OnClickListener {
	
	final PrivacyTeacherPhoneScreen screen;

	TeacherPhoneSaveListener(PrivacyTeacherPhoneScreen screen) {
		this.screen = screen;
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		if (screen.isNetworkReady()) {

			screen.sendPrivacyChange();
		}
	}
}
