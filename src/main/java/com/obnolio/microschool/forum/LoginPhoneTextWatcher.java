/*
 * Keeps the login page's phone clear icon in step with the phone field. Only afterTextChanged
 * acts, because it sees the finished text.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the phone field's clear icon only while the field holds text.
 */
class LoginPhoneTextWatcher implements TextWatcher {
	final LoginFragment fragment;

	LoginPhoneTextWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so the icon takes no space while the field is empty, for
		// example just after a clear.
		fragment.phoneClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
