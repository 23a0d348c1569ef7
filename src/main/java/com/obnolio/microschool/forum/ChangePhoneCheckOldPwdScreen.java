/*
 * Asks for the current password as the first step of changing the phone number. Tapping confirm
 * checks that the field is non-empty and that the network is ready, then sends a ChangePwdRequest
 * with operaType 1. The server's reply arrives later through initData, which moves to screen 33 on
 * errorCode 0 and otherwise toasts errorInfo. The engine's shared isBackNavigation flag is set to
 * false before moving forward and to true by goBack. That lets onResume tell a fresh arrival,
 * which clears the field, from a return via back, which keeps it.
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
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

/**
 * Listens for clicks on its own confirm button, while the top bar's back button goes through
 * ChangePhoneOldPwdBackListener.
 */
public class ChangePhoneCheckOldPwdScreen extends BaseFragment implements View.OnClickListener
{
  private EditText oldPwdEt = null;
  private Button confirmBtn = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.setting_change_phone_check_old_pwd, container, false);
    
    TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
    topBar.setMode(1);
    topBar.getTilte().setText(StringResources.text_setting_chg_phone_number);
    topBar.getRightBtn().setVisibility(View.GONE);
    // Back clicks go to goBack, so the back button and a disconnect share one exit path that sets
    // the back-navigation flag.
    topBar.getLeftBtn().setOnClickListener(new ChangePhoneOldPwdBackListener(this));
    
    oldPwdEt = (EditText) view.findViewById(ViewIds.old_password_et);
    
    confirmBtn = (Button) view.findViewById(ViewIds.confirm_btn);
    confirmBtn.setOnClickListener(this);
    
    return view;
  }
  
  @Override
  public void initData(Bundle data)
  {
    LogUtil.logDebug("dcc", "SettingChangePhoneCheckOldPwdScreen handleMessage");
    // Replies arrive as a Packet under the "pack" key, and anything other than a ChangePwdRequest
    // is ignored without feedback.
    Packet pack = (Packet) data.get("pack");
    
    if(pack instanceof ChangePwdRequest)
    {
      ChangePwdRequest pro = (ChangePwdRequest) pack;
      
      LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
      
      // 1: check old password
      if(pro.operaType == 1)
      {
        if (pro.errorCode == 0)
        {
          // Cleared before the next screen is shown so that its onResume treats the arrival as
          // fresh and empties its inputs.
          engine.isBackNavigation = false;
          engine.showScreen(33);
        }
        else
        {
          Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
        }
      }
      else
      {
        // Replies with any other operaType still show their errorInfo, because every step of this
        // flow is sent with the same command number.
        Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  private boolean isOldPwdFilled()
  {
    boolean isFilled = false;
    
    String str = oldPwdEt.getText().toString();
    // Any non-empty text counts as filled, even whitespace only, because no format check is made
    // locally and the server's reply decides.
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
      // 确认
      if(isOldPwdFilled())
      {
        // When isNetworkReady returns false, this method does nothing further and sends nothing.
        if (isNetworkReady())
        {
          submitOldPwdCheck();
        }
      }
      else
      {
        Toast.makeText(engine.getContext(), getString(StringResources.tip_input_pwd_error), Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  private void submitOldPwdCheck()
  {
    LogUtil.logDebug("dcc", "checkPwd");
    
    ChangePwdRequest req = new ChangePwdRequest();
    req.command = 4649;
    req.operaType = 1;
    // The password is read from the field at send time rather than passed in.
    req.pwd = oldPwdEt.getText().toString();
    
    byte[] buffer = req.toBytes();
    
    // A null buffer from toBytes means nothing is sent and no feedback is given here.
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
      // Only a fresh arrival clears the field, and returning from a later screen via back keeps
      // what was typed.
      oldPwdEt.setText("");
    }
  }
}
