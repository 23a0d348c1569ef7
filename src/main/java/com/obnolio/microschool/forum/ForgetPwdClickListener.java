package com.obnolio.microschool.forum;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	ForgetPwdClickListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }
	
	  @Override
	  public void onClick(View v) {
		  // Passes the typed phone to screen 37 through engine.presetPhoneNumber, with isLoginForgotPwd set.
		  fragment.engine.presetPhoneNumber = fragment.phoneEdit.getText().toString();
			fragment.engine.isLoginForgotPwd = true;
		  fragment.engine.openScreen(37);
		  // Connects as the login button does, so the code request can reach the gateway.
		  fragment.engine.startService();
		  fragment.engine.refreshHost();
	  }
	
}
