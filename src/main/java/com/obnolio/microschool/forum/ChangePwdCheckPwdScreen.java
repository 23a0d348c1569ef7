/*
 * Changes the account password in one step. The user enters the old password, a new one and its
 * confirmation, and the top-bar confirm button runs isFormValid before sending a ChangePwdRequest
 * with operaType 4. The reply comes through initData. On errorCode 0 the new password is written
 * to AccountPrefs and to the in-memory profile, the profile is saved, and the app prepares a
 * relogin and returns to screen 1. A separate link opens screen 37 instead. Fields are cleared on
 * resume only when arriving forward, which is judged by the engine's shared isBackNavigation flag.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.regex.Pattern;

public class ChangePwdCheckPwdScreen extends BaseFragment implements View.OnClickListener
{
  private EditText oldPwdEt = null;
  private EditText newPwdEt = null;
  private EditText confirmPwdEt = null;
  private TextView findPwdTv = null;
  
  /**
   * Captured once in onCreateView, and the success path in initData updates and saves this same
   * object.
   */
  private UserInfo profile = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.setting_change_pwd_check_pwd, container, false);
    
    profile = UserManager.getInstance().getCurrentUser();
    
    TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
    topBar.setMode(1);
    topBar.getTilte().setText(StringResources.text_change_pwd);
    topBar.getRightBtn().setVisibility(View.VISIBLE);
    topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
    topBar.getLeftBtn().setOnClickListener(new ChangePwdCheckBackListener(this));
    topBar.getRightBtn().setOnClickListener(new ChangePwdConfirmListener(this));
    
    oldPwdEt = (EditText) view.findViewById(ViewIds.old_password_et);
    newPwdEt = (EditText) view.findViewById(ViewIds.new_password_et);
    confirmPwdEt = (EditText) view.findViewById(ViewIds.confirm_password_et);
    
    findPwdTv = (TextView) view.findViewById(ViewIds.find_pwd_tv);
    findPwdTv.setOnClickListener(this);
    
    return view;
  }
  
  @Override
  public void initData(Bundle data)
  {
    LogUtil.logDebug("dcc", "SettingChangePwdCheckPwdScreen handleMessage");
    Packet pack = (Packet) data.get("pack");
    
    if(pack instanceof ChangePwdRequest)
    {
      ChangePwdRequest pro = (ChangePwdRequest) pack;
      
      LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
      
      // 4: change password
      if(pro.operaType == 4)
      {
        
        if (pro.errorCode == 0)
        {
          // The new password is read from the field when the reply arrives, not from the request,
          // so what gets stored is whatever the field holds at that moment.
          String newPwd = newPwdEt.getText().toString();
          // 修改密码
          AccountPrefs.getInstance().setPassword(newPwd);
          // 将密码保存到内存
          profile.setPassword(newPwd);
          // 设置密码修改标识
          profile.setChangeFlag(1);
          // 保存用户信息
          profile.save(Database.getInstance(), false);

          Toast.makeText(engine.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
          prepareRelogin();
          engine.backToScreen(1,false);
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
  
  private boolean isStrongPassword(String str)
  {
    // Two lookaheads require at least one digit and one ASCII letter anywhere, and the whole
    // string must be 6 to 20 characters of any kind. For example, "abc123" passes, "abcdef" fails
    // because it has no digit, and a 21-character mix fails on length.
    String regex = "((?=.*[0-9])(?=.*[a-zA-Z]).{6,20})";
    return Pattern.compile(regex).matcher(str).matches();
  }
  
  final boolean isFormValid()
  {
    boolean isValid = false;
    
    String oldPwd = oldPwdEt.getText().toString();
    // The checks run in a fixed order and stop at the first failure, so each tap shows only one
    // tip: old password empty, new password empty, confirmation empty, mismatch, then strength.
    if(oldPwd==null || "".equals(oldPwd))
    {
      Toast.makeText(engine.getContext(), getString(StringResources.check_old_pwd_error), Toast.LENGTH_SHORT).show();
    }
    else
    {
      String newPwd = newPwdEt.getText().toString();
      if(newPwd==null || "".equals(newPwd))
      {
        Toast.makeText(engine.getContext(), getString(StringResources.check_new_pwd_error), Toast.LENGTH_SHORT).show();
      }
      else
      {
        String confirmPwd = confirmPwdEt.getText().toString();
        if(confirmPwd==null || "".equals(confirmPwd))
        {
          Toast.makeText(engine.getContext(), getString(StringResources.check_confirm_new_pwd_error), Toast.LENGTH_SHORT).show();
        }
        else
        {
          if(!newPwd.equals(confirmPwd))
          {
            Toast.makeText(engine.getContext(), getString(StringResources.check_new_pwd_and_confirm_error), Toast.LENGTH_SHORT).show();
          }
          else
          {
            // Strength is tested on the confirmation, which at this point equals the new password.
            if(!isStrongPassword(confirmPwd))
            {
              Toast.makeText(engine.getContext(), getString(StringResources.check_pwd_strong_tip), Toast.LENGTH_SHORT).show();
            }
            else
            {
              isValid = true;
            }
          }
        }
      }
    }
    return isValid;
  }
  
  final void submitChangePwd()
  {
    LogUtil.logDebug("dcc", "changePwd");
    
    ChangePwdRequest req = new ChangePwdRequest();
    req.command = 4649;
    req.operaType = 4;
    // All three fields are sent, including the confirmation, even though they were already
    // compared locally.
    req.pwd = oldPwdEt.getText().toString();
    req.newPwd = newPwdEt.getText().toString();
    req.newConfirmPwd = confirmPwdEt.getText().toString();
    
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
  public void onClick(View v)
  {
    // Tapping the recovery link resets the engine's presetPhoneNumber and isLoginForgotPwd fields
    // and clears the back flag before opening screen 37, so the move counts as forward.
    if(v==findPwdTv)
    {
      // 找回密码
      engine.presetPhoneNumber = "";
      engine.isLoginForgotPwd = false;
      engine.isBackNavigation = false;
      engine.showScreen(37);
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    if(!engine.isBackNavigation)
    {
      // Only a forward arrival wipes all three fields, and a return via back keeps them.
      oldPwdEt.setText("");
      newPwdEt.setText("");
      confirmPwdEt.setText("");
    }
  }
}
