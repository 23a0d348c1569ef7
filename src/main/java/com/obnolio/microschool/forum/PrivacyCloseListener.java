/*
 * Back handler bound to a ChangeNameFragment: a click calls goBack on that fragment's engine and
 * does nothing else.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PrivacyCloseListener implements View.OnClickListener {
	
	final ChangeNameFragment screen;
	
	PrivacyCloseListener(ChangeNameFragment screen) {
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
