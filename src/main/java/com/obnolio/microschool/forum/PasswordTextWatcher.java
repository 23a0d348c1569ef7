/*
 * Keeps the login page's password clear icon in step with the password field. Only
 * afterTextChanged acts, because it sees the finished text.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password field's clear icon only while the field holds text.
 */
class PasswordTextWatcher implements TextWatcher {
	final LoginFragment fragment;

	PasswordTextWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so the icon takes no space while the field is empty.
		fragment.pwdClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
