/*
 * Handles the search screen's top-bar back button by asking the fragment's engine to go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
	final ContactSearchFragment owner;

	SearchBackListener(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
