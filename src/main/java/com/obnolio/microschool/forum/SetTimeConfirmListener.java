/*
 * Confirm button of the time editor; it navigates back only when saveTime accepts and stores the
 * time, and otherwise the screen stays.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SetTimeConfirmListener implements View.OnClickListener {
	final SetTimeFragment fragment;

	SetTimeConfirmListener(SetTimeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {

		boolean result = this.fragment.saveTime();
		if(result){
			this.fragment.engine.goBack();
		}
	}
}
