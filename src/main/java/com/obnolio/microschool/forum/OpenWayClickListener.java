/*
 * On click, opens screen 94 through the login fragment's engine, passing no data.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class OpenWayClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	OpenWayClickListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }
	
	@Override
	public void onClick(View v) {
		fragment.engine.openScreen(94);
	}
	
}
