/*
 * Back button handler for ThirdAppDetailFragment that asks the fragment's engine to go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ThirdAppBackListener implements View.OnClickListener {
	final ThirdAppDetailFragment fragment;
	ThirdAppBackListener(ThirdAppDetailFragment f) {
		fragment = f;
	}
	public void onClick(View v) {
		fragment.engine.goBack();
	}
}
