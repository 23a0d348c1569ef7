/*
 * When the top bar's left button is tapped, sends the phone search screen back through the engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	final PhoneSearchFragment fragment;

	SearchBackClickListener(PhoneSearchFragment fragment) {
	    this.fragment = fragment;
	  }
	
	@Override
	public void onClick(View v) {
		fragment.engine.goBack();
	}
}
