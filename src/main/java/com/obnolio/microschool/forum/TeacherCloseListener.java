/*
 * Back handler for the top bar of PrivacyTeacherScreen: a click calls goBack on the screen's
 * engine without sending the checkbox.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TeacherCloseListener implements View.OnClickListener {
	
	final PrivacyTeacherScreen screen;
	
	TeacherCloseListener(PrivacyTeacherScreen screen) {
		this.screen = screen;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		screen.engine.goBack();
	}

}
