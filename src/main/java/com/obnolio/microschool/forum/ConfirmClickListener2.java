/*
 * Confirm handler that clears any search text through the clear button and then goes back, keeping
 * the current selections.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
	final ReceiverSelectFragment page;

	ConfirmClickListener2(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(View v) {
		if (page.clearButton != null)
			page.clearButton.performClick();
		page.engine.goBack();
	}
}
