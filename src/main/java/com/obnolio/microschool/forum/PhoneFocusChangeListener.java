/*
 * Shows the phone clear icon while the phone field has focus, and hides it with GONE, freeing its
 * space, once focus leaves.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhoneFocusChangeListener implements View.OnFocusChangeListener {
	final LoginFragment fragment;

	PhoneFocusChangeListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			fragment.phoneClearIcon.setVisibility(View.GONE);
		} else {
			fragment.phoneClearIcon.setVisibility(View.VISIBLE);
		}
	}
}
