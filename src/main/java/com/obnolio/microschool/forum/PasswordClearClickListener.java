/*
 * Empties the login fragment's password field when the clear icon it is attached to is tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PasswordClearClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	PasswordClearClickListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }
	
	  @Override
	  public void onClick(View view) {
		    fragment.pwdEdit.setText("");
	  }
	
}
