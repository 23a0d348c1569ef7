/*
 * Handles the public-account list's top-bar back button by asking the fragment's engine to go
 * back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PubAccountBackListener implements View.OnClickListener {
	final PubAccountListFragment owner;

	PubAccountBackListener(PubAccountListFragment pubAccountListFragment) {
		owner = pubAccountListFragment;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
