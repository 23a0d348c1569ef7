/*
 * Close-button handler for the help screen; a click only asks the shared engine to go back one
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
	final OpenWayScreen helpFragment;

	HelpCloseClickListener(OpenWayScreen fragment) {
		this.helpFragment = fragment;
	}

	public void onClick(View view) {
		this.helpFragment.engine.goBack();
	}
}
