/*
 * Connects the phone search field to its search button. Each change calls updateSearchButton,
 * which decides the button's state, and the watcher keeps no state of its own.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the search button on every edit of the phone number.
 */
class PhoneTextWatcher implements TextWatcher {
	final PhoneSearchFragment fragment;

	PhoneTextWatcher(PhoneSearchFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged runs after the characters have been replaced, so the page reads the new
		// content.
		fragment.updateSearchButton();
	}
}
