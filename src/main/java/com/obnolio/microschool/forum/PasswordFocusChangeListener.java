/*
 * Shows the password clear icon while the password field has focus, and hides it with GONE,
 * freeing its space, once focus leaves.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PasswordFocusChangeListener implements View.OnFocusChangeListener {
	final LoginFragment fragment;

	PasswordFocusChangeListener(LoginFragment fragment) {
	    this.fragment = fragment;
	}

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			fragment.pwdClearIcon.setVisibility(View.GONE);
		} else {
			fragment.pwdClearIcon.setVisibility(View.VISIBLE);
		}
	}
}
