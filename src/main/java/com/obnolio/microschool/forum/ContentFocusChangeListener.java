/*
 * Requests the soft keyboard each time the content editor gains focus; losing focus does nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContentFocusChangeListener implements View.OnFocusChangeListener {

	final ForumPublishScreen owner;

	ContentFocusChangeListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.showKeyboard();
		}
	}
}
