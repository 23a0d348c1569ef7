/*
 * Cancel button of the image-source popup; it hides the owner's popup window and changes nothing
 * else.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelPopupClickListener implements View.OnClickListener {

	final ForumPublishScreen owner;

	CancelPopupClickListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
	}
}
