/*
 * Back button handler for TeachInfoFragment; a click asks the engine to show screen 11.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class TeachInfoBackListener implements View.OnClickListener {
	final TeachInfoFragment fragment;

	TeachInfoBackListener(TeachInfoFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		fragment.engine.showScreen(11);
	}
}
