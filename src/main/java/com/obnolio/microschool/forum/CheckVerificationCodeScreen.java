/*
 * Second step of the password flow: the user types the verification code that was sent to the
 * phone number stored in AccountManager. Taps on the top bar's right button go to confirm(), which
 * submits the code. Taps on the body button ask the server for a fresh code.
 * engine.isLoginForgotPwd picks the protocol for every request: ForgotPwdRequest (operaType 2 to
 * verify, 1 to request) or ChangePwdRequest (6 to verify, 5 to request). Replies come back through
 * initData. A verified code leads to screen 39, a successful code request posts message 0 to
 * handler, and any failure toasts the server's errorInfo.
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

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.account.AccountManager;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.ForgotPwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class CheckVerificationCodeScreen extends BaseFragment implements View.OnClickListener {
	
	private TextView tipText = null;
	/**
	 * Read again at each submit, not cached, and cleared by onResume unless the user arrived
	 * through goBack.
	 */
	private EditText codeInput = null;
	/**
	 * A tap on this body button requests a new code; submitting the code is done by the top-bar
	 * right button through confirm().
	 */
	private Button confirmButton = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(LayoutIds.setting_check_verification_code, container, false);
		
		TopBar tb_top = (TopBar) rootView.findViewById(ViewIds.top_bar);
		tb_top.setMode(1);
		tb_top.getTilte().setText(StringResources.text_forgot_pwd);
		tb_top.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		tb_top.getRightBtn().setVisibility(View.VISIBLE);
		// Both top-bar buttons get their own listener objects, so onClick below only has to handle
		// the body button.
		tb_top.getRightBtn().setOnClickListener(new CheckCodeRightClickListener(this));
		tb_top.getLeftBtn().setOnClickListener(new CheckCodeLeftClickListener(this));
		
		tipText = (TextView) rootView.findViewById(ViewIds.input_tip_tv); 
		// This stored number is set by GetVerificationCodeScreen when its code request succeeds,
		// and the requests below reuse it.
		tipText.setText(getString(StringResources.tip_input_verification_code, AccountManager.getInstance().getPhoneNumber()));
		codeInput = (EditText) rootView.findViewById(ViewIds.code_et);
		confirmButton = (Button) rootView.findViewById(ViewIds.confirm_btn);
		confirmButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// goBack sets isBackNavigation, so a return by the back path keeps the typed code; any other
		// arrival starts with an empty field.
		if (!engine.isBackNavigation) {
			codeInput.setText("");
		}
		
		setCodeButton(confirmButton);
		refreshCodeButton();
	}

	@Override
	public void onClick(View view) {
	    // Only the body button reaches this method; the top-bar buttons use their own listeners.
	    if(view == confirmButton){
			// Nothing is sent when isNetworkReady() returns false.
			if(isNetworkReady()){
				// The protocol type chosen here is the type that initData later matches the reply
				// against.
				if(engine.isLoginForgotPwd){
					requestCodeForgotPwd();
				}else{
					requestCodeChangePwd();
				}
			}
		}
	}
	
	/**
	 * Called from the top-bar right button. An empty field shows a toast and sends nothing.
	 * Otherwise, once the network check passes, the code is submitted on the path chosen by
	 * isLoginForgotPwd.
	 */
	final void confirm() {
		if(hasCodeInput()){
			if(isNetworkReady()){
				if(engine.isLoginForgotPwd){
					submitCheckCodeForgotPwd();
				}else{
					submitCheckCodeChangePwd();
				}
			}
		}else{
			Toast.makeText(engine.getAppContext(), 
					getString(StringResources.tip_input_check_verify_code_not_empty), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Nothing is trimmed, so any non-empty text passes; a single space counts as input.
	 */
	private boolean hasCodeInput() {
		String phoneNumber = codeInput.getText().toString();
		if(phoneNumber == null || "".equals(phoneNumber)){
			return false;
		}
		return true;
	}
	
	/**
	 * On the change path only the code is sent; initData answers operaType 6 with errorCode 0 by
	 * showing screen 39.
	 */
	private void submitCheckCodeChangePwd() {
		LogUtil.logDebug("dcc", "changepwd, checkVerifyCode");
		ChangePwdRequest pro = new ChangePwdRequest();
		pro.command = 4649;
		pro.operaType = 6;
		pro.verifyCode = codeInput.getText().toString();
		byte[] data = pro.encode();
		// If encode() returns null, nothing is sent and the user sees no message.
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}

	/**
	 * Unlike the change path, the forgot path sends the stored phone number along with the code.
	 */
	private void submitCheckCodeForgotPwd() {
		LogUtil.logDebug("dcc", "login forgot pwd, checkVerifyCode");
		ForgotPwdRequest pro = new ForgotPwdRequest();
		pro.command = 4679;
		pro.operaType = 2;
		pro.phoneNum = AccountManager.getInstance().getPhoneNumber();
		pro.verifyCode = codeInput.getText().toString();
		byte[] data = pro.encode();
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * Resend on the change path: the stored number goes in newPhone, the same field the first step
	 * filled from its input.
	 */
	private void requestCodeChangePwd() {
		LogUtil.logDebug("dcc", "change pwd, getVerifyCode");
		ChangePwdRequest pro = new ChangePwdRequest();
		pro.command = 4649;
		pro.operaType = 5;
		pro.newPhone = AccountManager.getInstance().getPhoneNumber();
		byte[] data = pro.encode();
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * Resend on the forgot path: same shape as the change path, but the number goes in phoneNum.
	 */
	private void requestCodeForgotPwd() {
		LogUtil.logDebug("dcc", "login forgot pwd, getVerifyCode");
		ForgotPwdRequest pro = new ForgotPwdRequest();
		pro.command = 4679;
		pro.operaType = 1;
		pro.phoneNum = AccountManager.getInstance().getPhoneNumber();
		byte[] data = pro.encode();
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * Handles a server reply passed under the key "pack". Each protocol type is dispatched on
	 * operaType. A verify reply (6 or 2) with errorCode 0 shows screen 39. A code request reply (5
	 * or 1) with errorCode 0 posts empty message 0 to handler. A nonzero errorCode or any other
	 * operaType toasts errorInfo. Packets of any other type are ignored.
	 */
	@Override
	public void initData(Bundle data) {
		LogUtil.logDebug("dcc", "SettingChangePwdCheckVerificationCodeScreen handleMessage");
		Packet packet = (Packet)data.get("pack");
		if(packet instanceof ChangePwdRequest){
		    ChangePwdRequest pro = (ChangePwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 6){
				if(pro.errorCode == 0){
					engine.showScreen(39);
				}else{
					 Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
				}
			}else if(pro.operaType == 5){
				if(pro.errorCode == 0){
		    		handler.sendEmptyMessage(0);
		    	}else{
		    		 Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
		    	}
			}else{
				Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}else if(packet instanceof ForgotPwdRequest) {
			ForgotPwdRequest pro = (ForgotPwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 2){
				if(pro.errorCode == 0){
					// Only the forgot path clears isBackNavigation before moving on, so an
					// onResume that tests the flag treats this as a forward arrival.
					engine.isBackNavigation = false;
					engine.showScreen(39);
				}else{
					 Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
				}
			}else if(pro.operaType == 1){
				if(pro.errorCode == 0){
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
	 * Sets isBackNavigation before going back, so a later onResume keeps typed input instead of
	 * clearing it.
	 */
	public void goBack() {
		engine.isBackNavigation = true;
		engine.back();
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}
	
	/**
	 * A lost connection leaves through goBack(), so if the user returns to this screen, the typed
	 * code is kept.
	 */
	@Override
	public void disconnect() {
		goBack();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {}
}
