/*
 * Hides the search list's letter overlay; LetterChangeListener posts it 1.5 seconds after each
 * letter change.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class OverlayHideTask implements Runnable {
	final ContactSearchFragment owner;

	OverlayHideTask(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void run() {
		owner.overlay.setVisibility(View.GONE);
	}
}
