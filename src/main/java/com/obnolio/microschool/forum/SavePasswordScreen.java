/*
 * Final step of the password flow: the user types a new password twice, and after local checks it
 * goes to the server. engine.isLoginForgotPwd chooses the request. The forgot path sends a
 * ForgotPwdRequest with operaType 3, which also carries the phone number stored in AccountManager.
 * The change path sends a ChangePwdRequest with operaType 7. The reply arrives in initData under
 * "pack". On success the change path updates and saves the current user and calls
 * prepareRelogin(), while the forgot path clears the current user and resets UserManager. On
 * failure the screen shows the server's errorInfo and stays open.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.account.AccountManager;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.ForgotPwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.regex.Pattern;

/**
 * Last step: the user sets the new password. Both paths end on screen 1 with isBackNavigation reset to
 * false.
 */
public class SavePasswordScreen extends BaseFragment implements View.OnClickListener{
	
	private EditText newPwdInput = null;
	private EditText confirmPwdInput = null;
	private Button confirmButton = null;
	private UserInfo user = null;
	private String phoneNumber = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(LayoutIds.setting_change_phone_save_pwd, container, false);
		
		user = UserManager.getInstance().getCurrentUser();
		
		TopBar tb_top = (TopBar) rootView.findViewById(ViewIds.top_bar);
		tb_top.setMode(1);
		tb_top.getTilte().setText(StringResources.text_forgot_pwd);
		tb_top.getRightBtn().setVisibility(View.GONE);
		tb_top.getLeftBtn().setOnClickListener(new SavePasswordLeftClickListener(this));
		
		newPwdInput = (EditText) rootView.findViewById(ViewIds.new_password_et);
		confirmPwdInput = (EditText) rootView.findViewById(ViewIds.confirm_password_et);
		confirmButton = (Button) rootView.findViewById(ViewIds.confirm_btn);
		confirmButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Password fields are cleared unless the user came back through goBack, which sets
		// isBackNavigation.
		if (!engine.isBackNavigation) {
			newPwdInput.setText("");
			confirmPwdInput.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		if(view == confirmButton){
			// A request goes out only after every input check passes and isNetworkReady() returns
			// true.
			if(checkPasswordInputs()){
				if(isNetworkReady()){
					if(engine.isLoginForgotPwd){
						submitForgotPwdChange();
					}else{
						submitChangePwd();
					}
				}
			}
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
	 * new password, empty confirmation, mismatch, then strength. By the strength check both fields
	 * are equal, so testing the confirmation also tests the new password. Example: "abc123" and
	 * "abc124" fail at the mismatch step, before strength is looked at.
	 */
	private boolean checkPasswordInputs() {
		String newPwd = newPwdInput.getText().toString();
		if(newPwd == null || "".equals(newPwd)){
			  Toast.makeText(engine.getAppContext(), getString(StringResources.check_new_pwd_error), Toast.LENGTH_SHORT).show();
			  return false;
		}
		String confrimPwd = confirmPwdInput.getText().toString();
		if(confrimPwd == null || "".equals(confrimPwd)){
			Toast.makeText(engine.getAppContext(), getString(StringResources.check_confirm_new_pwd_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!newPwd.equals(confrimPwd)){
			Toast.makeText(engine.getAppContext(), getString(StringResources.check_new_pwd_and_confirm_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!isPasswordStrong(confrimPwd)) {
			Toast.makeText(engine.getAppContext(), getString(StringResources.check_pwd_strong_tip), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	// 6 to 20 characters with at least one digit and one letter
	private boolean isPasswordStrong(String pwd) {
		// The lookaheads need a digit and an ASCII letter anywhere in the text; with matches(),
		// .{6,20} bounds the whole length and allows any other characters except line breaks.
		// Example: "abc123" passes, "abcdef" fails for lack of a digit, "ab1" is too short, and
		// any 21-character string fails. The pattern is compiled again on every call.
		String regex = "((?=.*[0-9])(?=.*[a-zA-Z]).{6,20})";
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(pwd).matches();
	}
	
	/**
	 * The change path sends both fields but no phone number, unlike the forgot path below.
	 */
	private void submitChangePwd() {
		LogUtil.logDebug("dcc", "changeNewPwd");
		ChangePwdRequest pro = new ChangePwdRequest();
		pro.command = 4649;
		pro.operaType = 7;
		pro.newPwd = newPwdInput.getText().toString();
		pro.newConfirmPwd = confirmPwdInput.getText().toString();
		byte[] data = pro.encode();
		// If encode() returns null, nothing is sent and no toast is shown.
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	private void submitForgotPwdChange() {
		LogUtil.logDebug("dcc", "login forgot pwd, loginChangeNewPwd");
		ForgotPwdRequest pro = new ForgotPwdRequest();
		pro.command = 4679;
		pro.operaType = 3;
		pro.newPwd = newPwdInput.getText().toString();
		pro.newPwdConfirm = confirmPwdInput.getText().toString();
		// The phone number comes from AccountManager, where GetVerificationCodeScreen stored it
		// after a successful code request.
		pro.phoneNum = AccountManager.getInstance().getPhoneNumber();
		byte[] data = pro.encode();
		if (data != null) {
			ServiceRequest sr = new ServiceRequest(1, 0L, data);
			engine.sendRequest(sr);
		}
	}
	
	/**
	 * Only operaType 7 on a ChangePwdRequest or operaType 3 on a ForgotPwdRequest is acted on. Any
	 * other operaType, or a nonzero errorCode, toasts errorInfo. Packets of other types are
	 * ignored.
	 */
	@Override
	public void initData(Bundle data) {
		LogUtil.logDebug("dcc", "SettingChangePwdSavePwdScreen handleMessage");
		Packet packet = (Packet)data.get("pack");
		
		if(packet instanceof ChangePwdRequest){
		    ChangePwdRequest pro = (ChangePwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 7){
				if(pro.errorCode == 0){
					// Looks up the current user again instead of using the field filled in
					// onCreateView, and writes the record to the database before leaving.
					UserInfo user = UserManager.getInstance().getCurrentUser();
					user.setAccount(AccountManager.getInstance().getAccount());
					user.setStatus(1);
					user.save(DatabaseHelper.getInstance(), false);
					
			        // A fixed success message is shown before prepareRelogin() and the screen
			        // switch.
			        Toast.makeText(engine.getAppContext(), "密码修改成功",Toast.LENGTH_SHORT).show();
					
					prepareRelogin();
					// Clearing the flag before the switch means any onResume that tests it sees a
					// forward arrival, not a return through goBack.
					engine.isBackNavigation = false;
					engine.switchToScreen(1, false);
				}else{
					Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}else if(packet instanceof ForgotPwdRequest) {
			ForgotPwdRequest pro = (ForgotPwdRequest) packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", " + "pro.errorInfo=" + pro.errorInfo);
			if(pro.operaType == 3){
				if(pro.errorCode == 0){
					Toast.makeText(engine.getAppContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
					// Unlike the change path, nothing is saved here: the current user is cleared
					// and UserManager is reset before the switch.
					UserManager.getInstance().clearCurrentUser();
					UserManager.getInstance().reset();
					engine.isBackNavigation = false;
					engine.switchToScreen(1, false);
				}else{
					Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(engine.getAppContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sets isBackNavigation before going back, so a later onResume keeps the typed passwords.
	 */
	public void goBack() {
		engine.isBackNavigation = true;
		engine.back();
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}

	@Override
	public void disconnect() {
		// A lost connection leaves as a back move, so onResume keeps the typed passwords if the
		// user comes back.
		goBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
