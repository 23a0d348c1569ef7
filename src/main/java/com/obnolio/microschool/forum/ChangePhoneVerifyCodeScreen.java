/*
 * Final step of changing the phone number: the user types the verification code sent to the number
 * saved in AccountPrefs and confirms from the top bar. Confirm sends operaType 3 with the code,
 * while the bottom button resends a code request with operaType 2 for the same saved number. Both
 * replies return through initData. A successful operaType 3 writes the saved phone into the
 * current user's profile, saves it, prepares a relogin and returns to screen 1. A successful
 * operaType 2 only posts message 0 to the handler.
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
import com.obnolio.microschool.account.AccountPrefs;
import com.obnolio.microschool.db.Database;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class ChangePhoneVerifyCodeScreen extends BaseFragment implements View.OnClickListener
{
  private TextView inputTipTv = null;
  private EditText codeEt = null;
  private Button confirmBtn = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.setting_check_verification_code, container, false);
    
    TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
    topBar.setMode(1);
    topBar.getTilte().setText(StringResources.text_setting_chg_phone_number);
    topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
    topBar.getRightBtn().setVisibility(View.VISIBLE);
    // The top-bar right button submits the code here, while the bottom confirm button is used to
    // resend it.
    topBar.getRightBtn().setOnClickListener(new ChangePhoneVerifyConfirmListener(this));
    topBar.getLeftBtn().setOnClickListener(new ChangePhoneVerifyBackListener(this));
    
    // Reads the number saved by the previous step to show it in the tip, and this text is set only
    // once, when the view is created.
    String originPhoneStr = AccountPrefs.getInstance().getPhone();
    
    inputTipTv = (TextView) view.findViewById(ViewIds.input_tip_tv);
    inputTipTv.setText(getString(StringResources.tip_input_verification_code, originPhoneStr));
    
    codeEt = (EditText) view.findViewById(ViewIds.code_et);
    
    confirmBtn = (Button) view.findViewById(ViewIds.confirm_btn);
    confirmBtn.setOnClickListener(this);
    
    return view;
  }
  
  /**
   * 確定
   */
  final void onConfirmVerifyCode()
  {
    // No length or digit check is made, so any non-empty code is sent.
    if(isVerifyCodeFilled())
    {
      if (isNetworkReady())
      {
        checkVerifyCode();
      }
    }
    else
    {
      Toast.makeText(engine.getContext(), getString(StringResources.tip_input_check_verify_code_not_empty), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void initData(Bundle data)
  {
    LogUtil.logDebug("dcc", "SettingChangePhoneCheckVerificationCodeScreen handleMessage");
    Packet pack = (Packet) data.get("pack");
    
    if(pack instanceof ChangePwdRequest)
    {
      ChangePwdRequest pro = (ChangePwdRequest) pack;
      
      LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
      
      // 3: check verify code, 2: get verify code
      if(pro.operaType == 3)
      {
        if (pro.errorCode == 0)
        {
          // The new number comes from AccountPrefs, not from the reply, so it is the value saved
          // when the code was requested.
          UserInfo profile = UserManager.getInstance().getCurrentUser();
          profile.setPhone(AccountPrefs.getInstance().getPhone());
          // Change flag 1 is set before saving, in the same way the password screen does after a
          // successful change.
          profile.setChangeFlag(1);
          profile.save(Database.getInstance(), false);

          Toast.makeText(engine.getContext(), "手机号修改成功", Toast.LENGTH_SHORT).show();
          // Relogin is prepared before navigating, and the back flag is cleared so the return to
          // screen 1 counts as a forward move.
          prepareRelogin();
          engine.isBackNavigation = false;
          engine.backToScreen(1,false);
        }
        else
        {
          Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
        }
      }
      else if(pro.operaType==2)
      {
        if (pro.errorCode == 0)
        {
          // A successful resend stays on this screen and posts message 0 to the inherited handler,
          // as the previous step does.
          handler.sendEmptyMessage(0);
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
  
  private boolean isVerifyCodeFilled()
  {
    boolean isFilled = false;
    
    String str = codeEt.getText().toString();
    if(str==null || "".equals(str))
    {
    }
    else
    {
      isFilled = true;
    }
    
    return isFilled;
  }
  
  @Override
  public void onClick(View v)
  {
    if(v==confirmBtn)
    {
      // Resending needs no input, only a ready network, and it reuses the number in AccountPrefs.
      if (isNetworkReady())
      {
        requestVerifyCode();
      }
    }
  }
  
  private void requestVerifyCode()
  {
    LogUtil.logDebug("dcc", "getVerifyCode");
    
    ChangePwdRequest req = new ChangePwdRequest();
    req.command = 4649;
    req.operaType = 2;
    req.newPhone = AccountPrefs.getInstance().getPhone();
    
    byte[] buffer = req.toBytes();
    
    if (buffer != null)
    {
      ServiceRequest sr = new ServiceRequest(1, 0L, buffer);
      engine.sendRequest(sr);
    }
  }
  
  private void checkVerifyCode()
  {
    LogUtil.logDebug("dcc", "checkVerifyCode");
    
    ChangePwdRequest req = new ChangePwdRequest();
    req.command = 4649;
    req.operaType = 3;
    req.verifyCode = codeEt.getText().toString();
    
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
      // A fresh arrival starts with an empty code field, while a return via back keeps the typed
      // code.
      codeEt.setText("");
    }
    // The button is handed to the base class's code-button helpers again on every resume, so its
    // state is refreshed whenever the screen is shown again.
    setCodeButton(confirmBtn);
    refreshCodeButton();
  }
}
