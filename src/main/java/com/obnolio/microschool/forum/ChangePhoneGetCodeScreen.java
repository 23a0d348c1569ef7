/*
 * Second step of changing the phone number: the user enters the new number, which is validated
 * locally, saved in AccountPrefs and sent in a ChangePwdRequest with operaType 2 to request a
 * verification code. The reply comes back through initData. On errorCode 0 it posts message 0 to
 * the inherited handler and shows screen 34, and otherwise it toasts errorInfo.
 * ChangePhoneVerifyCodeScreen later reads the saved number from AccountPrefs, so it is written
 * before the request goes out. On every resume the confirm button is handed to the base class's
 * code-button helpers.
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
import com.obnolio.microschool.account.AccountPrefs;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class ChangePhoneGetCodeScreen extends BaseFragment implements View.OnClickListener
{
  private EditText phoneEt = null;
  private Button confirmBtn = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.setting_get_verification_code, container, false);
    
    TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
    topBar.setMode(1);
    topBar.getTilte().setText(StringResources.text_setting_chg_phone_number);
    topBar.getRightBtn().setVisibility(View.GONE);
    topBar.getLeftBtn().setOnClickListener(new ChangePhoneGetCodeBackListener(this));
    
    phoneEt = (EditText) view.findViewById(ViewIds.phone_number_et);
    
    confirmBtn = (Button) view.findViewById(ViewIds.confirm_btn);
    confirmBtn.setOnClickListener(this);
    
    return view;
  }
  
  @Override
  public void initData(Bundle data)
  {
    LogUtil.logDebug("dcc", "SettingChangePhoneGetVerificationCodeScreen handleMessage");
    Packet pack = (Packet) data.get("pack");
    
    if(pack instanceof ChangePwdRequest)
    {
      ChangePwdRequest pro = (ChangePwdRequest) pack;
      
      LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
      
      // 2: get verify code
      if(pro.operaType == 2)
      {
        if (pro.errorCode == 0)
        {
          engine.isBackNavigation = false;
          // Message 0 is posted to the inherited handler before the screen switch, and the handler
          // decides what it does.
          handler.sendEmptyMessage(0);
          engine.showScreen(34);
        }
        else
        {
          Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
        }
      }
      else
      {
        Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  private boolean validatePhoneInput()
  {
    boolean isValid = false;
    
    String str = phoneEt.getText().toString();
    // The two failures show different tips: one for an empty field and one for a non-empty number
    // that fails isValidPhone.
    if(str==null || "".equals(str))
    {
      Toast.makeText(engine.getContext(), getString(StringResources.tip_input_check_phone_number_not_empty), Toast.LENGTH_SHORT).show();
    }
    else
    {
      // isValidPhone is inherited, so what counts as a valid number is decided there.
      if(!isValidPhone(str))
      {
        Toast.makeText(engine.getContext(), getString(StringResources.tip_input_phone_number), Toast.LENGTH_SHORT).show();
      }
      else
      {
        isValid = true;
      }
    }
    return isValid;
  }
  
  @Override
  public void onClick(View v)
  {
    if(v==confirmBtn)
    {
      if(validatePhoneInput())
      {
        if (isNetworkReady())
        {
          // The text is read twice, into number and into phoneNumber, and both hold the same value
          // at this moment.
          String number = phoneEt.getText().toString();
          phoneNumber = phoneEt.getText().toString();
          // Saved before sending, so the verify step and its final profile update read this number
          // from AccountPrefs even though the server has not yet accepted it.
          AccountPrefs.getInstance().setPhone(number);
          requestVerifyCode();
        }
      }
    }
  }
  
  /**
   * Set only after validation passes and the network is ready, and stays null until the first such
   * confirm.
   */
  private String phoneNumber = null;
  
  public String getPhoneNumber()
  {
    return phoneNumber;
  }
  
  private void requestVerifyCode()
  {
    LogUtil.logDebug("dcc", "getVerifyCode");
    
    ChangePwdRequest req = new ChangePwdRequest();
    req.command = 4649;
    req.operaType = 2;
    // This step carries only the new number, and no password is sent with it.
    req.newPhone = phoneEt.getText().toString();
    
    byte[] buffer = req.toBytes();
    
    if (buffer != null)
    {
      ServiceRequest sr = new ServiceRequest(1, 0L, buffer);
      engine.sendRequest(sr);
    }
  }
  
  @Override
  public void onConnectionChanged(boolean isConnected)
  {
  }
  
  /**
   * 點返回鍵或斷開鏈接時執行
   */
  public void goBack()
  {
    engine.isBackNavigation = true;
    engine.popScreen();
  }
  
  @Override
  public void disconnect()
  {
    goBack();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    
  }
  
  
  @Override
  public void onResume()
  {
    super.onResume();
    if(!engine.isBackNavigation)
    {
      // Cleared only on a fresh arrival and kept when coming back via back, as on the other steps.
      phoneEt.setText("");
    }
    // Runs on every resume after the field reset, so the base class refreshes the confirm button's
    // state even when returning via back.
    setCodeButton(confirmBtn);
    refreshCodeButton();
  }
}
