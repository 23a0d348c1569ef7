/*
 * Top-bar back button handler for the new contact screen; a tap asks the engine to go back one
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class NewContactBackClickListener implements View.OnClickListener {
	final NewContactScreen owner;

	NewContactBackClickListener(NewContactScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
