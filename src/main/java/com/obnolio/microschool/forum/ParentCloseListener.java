/*
 * Back handler for the top bar of PrivacyParentScreen: a click calls goBack on the screen's engine
 * and saves nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ParentCloseListener implements View.OnClickListener {

	final PrivacyParentScreen screen;

	ParentCloseListener(PrivacyParentScreen screen) {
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
