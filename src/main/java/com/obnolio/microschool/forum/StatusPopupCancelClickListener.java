/*
 * Cancel button inside the message state screen's status popup. It closes owner.statusPopup and
 * makes no other change.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class StatusPopupCancelClickListener implements View.OnClickListener {
	final MessageStateScreen owner;

	StatusPopupCancelClickListener(MessageStateScreen owner) {
		this.owner = owner;
	}

	/**
	 * Reachable only after statusPopup exists, because the button lives inside its content view.
	 */
	@Override
	public void onClick(View v) {
		owner.statusPopup.dismiss();
	}
}
