/*
 * Tapping the top bar's right button asks the owning ContactFragment's engine to show screen 21.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AddContactListener implements View.OnClickListener {

	final ContactFragment owner;

	AddContactListener(ContactFragment screen) {
		this.owner = screen;
	}

	@Override
	public void onClick(View v) {
		owner.engine.showScreen(21);
	}

}
