/*
 * Default back handler of the receiver selection page. It calls the engine's goBack and keeps no
 * state beyond the page reference.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TopBarBackClickListener implements View.OnClickListener {
	final ReceiverSelectFragment page;

	TopBarBackClickListener(ReceiverSelectFragment page) {
		this.page = page;
	}

	/**
	 * Leaves the page; switchMode replaces this with the mode's own back listener.
	 */
	public void onClick(View v) {
		page.engine.goBack();
	}
}
