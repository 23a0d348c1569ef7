/*
 * Back button of the time editor; it leaves without saving, since only the confirm path calls
 * saveTime.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SetTimeBackListener implements View.OnClickListener {
	final SetTimeFragment fragment;

	SetTimeBackListener(SetTimeFragment fragment) {
		this.fragment =  fragment;
	}

	public void onClick(View view) {
		this.fragment.engine.goBack();
	}
}
