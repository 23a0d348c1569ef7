/*
 * Confirm handler for PrivacyTeacherScreen: when isNetworkReady is true, a click sends the
 * add-friend checkbox with the stored flags; otherwise the click is ignored.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TeacherSaveListener implements View.OnClickListener {

	
	final PrivacyTeacherScreen screen;
	TeacherSaveListener(PrivacyTeacherScreen screen) {
		this.screen = screen;
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		if (screen.isNetworkReady()) {

			screen.sendPrivacyChange();
		}
	}
	
}
