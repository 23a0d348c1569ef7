/*
 * First step of the password flow: the user confirms or types a phone number and asks for a
 * verification code. The field is filled from engine.presetPhoneNumber when that is non-empty,
 * otherwise from the current user's number, both when the view is created and on each resume. A
 * tap on the body button validates the number, then sends a ForgotPwdRequest with operaType 1 or a
 * ChangePwdRequest with operaType 5, depending on engine.isLoginForgotPwd. On a successful reply,
 * initData stores the number in AccountManager, where the later steps read it, and shows screen
 * 38.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.account.AccountManager;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.ForgotPwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class GetVerificationCodeScreen extends BaseFragment implements View.OnClickListener {
	
	private EditText phoneInput = null;
	private Button confirmButton = null;
	private String pendingPhone = null;
	private TextView tipText = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(LayoutIds.setting_get_verification_code, container, false);
		
		TopBar tb_top = (TopBar) rootView.findViewById(ViewIds.top_bar);
		tb_top.setMode(1);
		tb_top.getTilte().setText(StringResources.text_forgot_pwd);
		tb_top.getRightBtn().setVisibility(View.GONE);
		tb_top.getLeftBtn().setOnClickListener(new GetCodeLeftClickListener(this));
		
		phoneInput = (EditText) rootView.findViewById(ViewIds.phone_number_et);
		// An empty preset counts as absent; the fallback calls getCurrentUser() without a null
		// check, so this path needs a current user.
		if(engine.presetPhoneNumber!=null && !"".equals(engine.presetPhoneNumber)){
			phoneInput.setText(engine.presetPhoneNumber);
		}else{
			phoneInput.setText(UserManager.getInstance().getCurrentUser().getPhoneNumber());
		}
		tipText = (TextView) rootView.findViewById(ViewIds.input_tip_tv); 
		tipText.setText(StringResources.tip_find_pwd_get_verify_code);
		confirmButton = (Button) rootView.findViewById(ViewIds.confirm_btn);
		confirmButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so a number typed before leaving is replaced by the preset or
		// stored one, whatever isBackNavigation says.
		if(engine.presetPhoneNumber!=null && !"".equals(engine.presetPhoneNumber)){
			phoneInput.setText(engine.presetPhoneNumber);
		}else{
			phoneInput.setText(UserManager.getInstance().getCurrentUser().getPhoneNumber());
		}
		
		setCodeButton(confirmButton);
		refreshCodeButton();
	}

	@Override
	public void onClick(View view) {
	    // The top-bar right button is hidden on this screen, so this body button is the only way
	    // to send a request.
	    if(view == confirmButton){
			if(checkPhoneInput()){
				if(isNetworkReady()){
					if(engine.isLoginForgotPwd){
						requestCodeForgotPwd();
					}else{
						requestCodeChangePwd();
					}
				}
			}
		}
	}
	
	/**
	 * Runs two checks in order, each with its own toast: empty text first, then isValidPhone(). A
	 * request goes out only for a number that passes both.
	 */
	private boolean checkPhoneInput() {
		String phoneNumber = phoneInput.getText().toString();
		if(phoneNumber == null || "".equals(phoneNumber)){
			Toast.makeText(engine.getAppContext(), 
					getString(StringResources.tip_input_check_phone_number_not_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!isValidPhone(phoneNumber)){
			Toast.makeText(engine.getAppContext(), 
					getString(StringResources.tip_input_phone_number), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true; 
	}
	
	/**
	 * On the change path the typed number goes in newPhone, while the forgot path puts it in
	 * phoneNum.
	 */
	private void requestCodeChangePwd() {
		LogUtil.logDebug("dcc", "change pwd, getVerifyCode");
		ChangePwdRequest pro = new ChangePwdRequest();
		pro.command = 4649;
		pro.operaType = 5;
		pro.newPhone = phoneInput.getText().toString();
		byte[] data = pro.encode();
		// If encode() returns null, the request is dropped without telling the user.
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * The reply is matched on operaType 1 in initData.
	 */
	private void requestCodeForgotPwd() {
		LogUtil.logDebug("dcc", "login forgot pwd, getVerifyCode");
		ForgotPwdRequest pro = new ForgotPwdRequest();
		pro.command = 4679;
		pro.operaType = 1;
		pro.phoneNum = phoneInput.getText().toString();
		byte[] data = pro.encode();
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * Reads the reply under "pack". Only operaType 5 on a ChangePwdRequest or operaType 1 on a
	 * ForgotPwdRequest is acted on. With errorCode 0 the number is stored and the flow moves on. A
	 * nonzero errorCode or any other operaType toasts errorInfo.
	 */
	@Override
	public void initData(Bundle data) {
		LogUtil.logDebug("dcc", "SettingChangePwdGetVerificationCodeScreen handleMessage");
		Packet packet = (Packet)data.get("pack");
		if(packet instanceof ChangePwdRequest){
		    ChangePwdRequest pro = (ChangePwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 5){
		    	if(pro.errorCode == 0){
		    		// The number is read from the field when the reply arrives, so an edit made
		    		// while the request was pending is what gets stored, not the number that was
		    		// sent.
		    		String phone = phoneInput.getText().toString();
		    		// CheckVerificationCodeScreen uses this stored number for its tip and its
		    		// requests, and SavePasswordScreen sends it on the forgot path.
		    		AccountManager.getInstance().setPhoneNumber(phone);
		    		handler.sendEmptyMessage(0);
		    		engine.showScreen(38);
		    	}else{
		    		 Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
		    	}
		    }else{
		    	Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
		    }
		}else if(packet instanceof ForgotPwdRequest) {
			ForgotPwdRequest pro = (ForgotPwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 1){
		    	if(pro.errorCode == 0){
		    		String phone = phoneInput.getText().toString();
		    		AccountManager.getInstance().setPhoneNumber(phone);
		    		engine.showScreen(38);
		    		handler.sendEmptyMessage(0);
		    	}else{
		    		 Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
		    	}
		    }else{
		    	Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
	/**
	 * Marks the move as back navigation before leaving, so screens whose onResume tests
	 * isBackNavigation keep their typed input. This screen's own onResume refills the phone field
	 * regardless of the flag.
	 */
	public void goBack() {
		engine.isBackNavigation = true;
		engine.back();
	}
	
	/**
	 * A dropped connection leaves through goBack(), the same way as the top-bar left button.
	 */
	@Override
	public void disconnect() {
		goBack();
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {}
}
