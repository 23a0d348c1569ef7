/*
 * Handles the login button. It reads the phone and password from the LoginFragment, clears the
 * engine's forgot-password state, and stops with a toast at the first check that fails. The checks
 * run in order: empty phone, empty password, a phone that NetworkUtil.parseId turns into 0, and no
 * network. Otherwise it shows progress, stores the credentials on the current UserInfo, queues an
 * encoded packet with command 4609, and starts the service and refreshes the host.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.LoginResult;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.NetworkUtil;

class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
	    this.fragment = fragment;
	  }
	
	  @Override
	  public void onClick(View v) {
		    String phone = fragment.phoneEdit.getText().toString();
			String password = fragment.pwdEdit.getText().toString();
			fragment.engine.isLoginForgotPwd = false;
			fragment.engine.presetPhoneNumber = "";
			if (phone.equalsIgnoreCase("")) {
				Toast.makeText(fragment.engine.getActivity(), StringResources.login_error_1, Toast.LENGTH_SHORT).show();
				return;
			}
			 
			if (password.equalsIgnoreCase("")) {
				Toast.makeText(fragment.engine.getActivity(), StringResources.login_error_2, Toast.LENGTH_SHORT).show();
				return;
			}

			if (NetworkUtil.parseId(phone) == 0) {
				Toast.makeText(fragment.engine.getActivity(), StringResources.login_error_3, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!fragment.engine.isNetworkAvailable()) {
				Toast.makeText(fragment.engine.getActivity(), StringResources.network_disable, Toast.LENGTH_SHORT).show();
				return;
			}
			
			fragment.showProgressById(StringResources.login_ing, true, true);
			LoginResult loginResult = new LoginResult();
			loginResult.command = 4609;
			loginResult.phoneNumber = phone;
			loginResult.password = password;
			loginResult.version = fragment.engine.getVersion();

			UserInfo userInfo = UserManager.getInstance().getCurrentUser();
			userInfo.setPhoneNumber(phone);
			userInfo.setPassword(password);
			
			// When encode returns null nothing is queued, yet the service is still started and the
			// host refreshed below.
			byte[] content = loginResult.encode();
			if(content != null){
				fragment.engine.sendRequest(new ServiceRequest(1, 0L,
						content));
			}
			
			fragment.engine.startService();
			fragment.engine.refreshHost();
		  
	  }  
	
}
