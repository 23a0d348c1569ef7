/*
 * One watcher serves two pages. Each constructor fills exactly one page field and nulls the other,
 * and onTextChanged calls whichever page was given.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the confirm button of the group name pages on every edit.
 */
class GroupNameTextWatcher implements TextWatcher {
	final ChangeGroupNameFragment changePage;
	final CreateGroupFragment createPage;

	GroupNameTextWatcher(ChangeGroupNameFragment page) {
		changePage = page;
		createPage = null;
	}

	GroupNameTextWatcher(CreateGroupFragment page) {
		changePage = null;
		createPage = page;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null changePage means the create constructor was used, so createPage is never null on
		// the else path.
		if (changePage != null) {
			changePage.refreshConfirmState();
		} else {
			createPage.refreshConfirmButton();
		}
	}
}
