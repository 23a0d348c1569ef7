/*
 * Empties the login fragment's phone field when the clear icon it is attached to is tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhoneClearClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	PhoneClearClickListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }
	
	  @Override
	  public void onClick(View view) {
		  fragment.phoneEdit.setText("");
	  }
	
}
