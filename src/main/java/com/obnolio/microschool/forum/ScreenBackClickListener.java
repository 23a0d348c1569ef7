/*
 * Top-bar back button handler for the contact alias screen; a tap asks the engine to go back one
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ScreenBackClickListener implements View.OnClickListener {
	final ChangeContactAliasScreen owner;

	ScreenBackClickListener(ChangeContactAliasScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
