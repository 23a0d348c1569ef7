/*
 * One watcher serves two pages. Each constructor fills exactly one page field and nulls the other,
 * and every change calls that page's own confirm-state method.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the confirm button of the name pages on every edit.
 */
class NameInputWatcher implements TextWatcher {
	final ChangeNameFragment namePage;
	final ChangeTopicNameFragment topicPage;

	NameInputWatcher(ChangeNameFragment page) {
		namePage = page;
		topicPage = null;
	}

	NameInputWatcher(ChangeTopicNameFragment page) {
		namePage = null;
		topicPage = page;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null namePage means the topic constructor was used, so topicPage is never null on the
		// else path.
		if (namePage != null) {
			namePage.updateConfirmButton();
		} else {
			topicPage.updateConfirmState();
		}
	}
}
