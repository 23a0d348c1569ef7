/*
 * Builds the login screen. Its package-visible phoneEdit, pwdEdit and clear icons are shared with
 * the listener classes that act on them. onCreateView clears the engine's forgot-password state,
 * prefills the phone from the current user and shows a clear icon only for a field that starts
 * non-empty. It also wires the text watchers and focus listeners, plus click listeners for
 * clearing, forgotten password, the open-way screen and login. onAttach forces the soft keyboard
 * up, onResume moves focus to the password once a phone is present, and disconnect exits the
 * engine.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.Microschool;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

public class LoginFragment extends BaseFragment {
	EditText phoneEdit;
	EditText pwdEdit;
	ImageView phoneClearIcon;
	ImageView pwdClearIcon;
	private TextView forgetPwdView;
	private TextView openWayView;
	private Button loginButton;
	
	public static final String TAG = LoginFragment.class.getCanonicalName();
	@Override
	public void initData(Bundle bundle) {
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
	}

	@Override
	public void disconnect() {
		engine.exit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		InputMethodManager inputMethodManager = (InputMethodManager) engine.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.logDebug("dcc", "LoginScreen");

		View v = inflater.inflate(LayoutIds.login, container, false);
		// Both values are reset on every view creation, so state set by the forgot-password
		// listener does not carry into the next attempt; LoginClickListener clears them again on
		// click.
		engine.isLoginForgotPwd = false;
		engine.presetPhoneNumber = "";

		// The hosting activity is cast to Microschool without a type check, so it must be one.
		if (engine != null && engine.getActivity() != null) {
			((Microschool) engine.getActivity()).setScreenBackground();
		}

		phoneEdit = (EditText) v.findViewById(ViewIds.phone_number_edit_text);
		pwdEdit = (EditText) v.findViewById(ViewIds.pwd_edit_text);

		phoneEdit.setFocusable(true);
		phoneEdit.requestFocus();
		phoneEdit.setText(UserManager.getInstance().getCurrentUser()
				.getPhoneNumber());
		phoneClearIcon = (ImageView) v
				.findViewById(ViewIds.phone_number_clear_iv);
		pwdClearIcon = (ImageView) v.findViewById(ViewIds.pwd_clear_iv);
		phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		pwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
		pwdEdit.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
		// The clear icons keep the visibility the layout gives them and are shown here only for
		// fields that already hold text, e.g. a phone number prefilled from the current user.
		if (phoneEdit.getText().toString() != null
				&& !"".equals(phoneEdit.getText().toString())) {
			phoneClearIcon.setVisibility(View.VISIBLE);
		}
		if (pwdEdit.getText().toString() != null
				&& !"".equals(pwdEdit.getText().toString())) {
			pwdClearIcon.setVisibility(View.VISIBLE);
		}
		phoneClearIcon.setOnClickListener(new PhoneClearClickListener(this));
		pwdClearIcon.setOnClickListener(new PasswordClearClickListener(this));

		forgetPwdView = (TextView) v.findViewById(ViewIds.forget_pwd);
		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdView.setOnClickListener(new ForgetPwdClickListener(this));

		openWayView = (TextView) v.findViewById(ViewIds.open_way);
		openWayView.setOnClickListener(new OpenWayClickListener(this));

		loginButton = (Button) v.findViewById(ViewIds.login_btn);
		loginButton.setOnClickListener(new LoginClickListener(this));

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (phoneEdit != null) {
			// Focus moves to the password field only when the phone field holds text, e.g. a
			// number prefilled in onCreateView.
			if (phoneEdit.getText().toString() != null
					&& !"".equals(phoneEdit.getText().toString())) {
				pwdEdit.setFocusable(true);
				pwdEdit.requestFocus();
			}

		}
	}
}
