/*
 * Collects a new password and its confirmation, checks them when the confirm button is pressed,
 * and sends them as a change-password request with operation type 7. The reply arrives later as a
 * packet in initData, which shows a success dialog on error code 0 and otherwise a toast with the
 * server's error text. The edit texts and button are fields bound in onCreateView, so onClick
 * relies on that having run first.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.widget.TopBar;

public class ChangePwdSaveScreen extends BaseFragment implements View.OnClickListener
{
  private EditText newPwdEt = null;
  private EditText confirmPwdEt = null;
  private Button confirmBtn = null;
  
  private UserInfo profile = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.setting_change_phone_save_pwd, container, false);
    
    profile = UserManager.getInstance().getCurrentUser();
    
    TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
    topBar.setMode(1);
    topBar.getTilte().setText(StringResources.text_setting_chg_phone_number);
    topBar.getRightBtn().setVisibility(View.GONE);
    // The back button is handled by a separate listener that is given this fragment.
    topBar.getLeftBtn().setOnClickListener(new ChangePwdSaveBackListener(this));
    
    newPwdEt = (EditText) view.findViewById(ViewIds.new_password_et);
    confirmPwdEt = (EditText) view.findViewById(ViewIds.confirm_password_et);
    
    confirmBtn = (Button) view.findViewById(ViewIds.confirm_btn);
    confirmBtn.setOnClickListener(this);
    
    return view;
  }
  
  @Override
  public void initData(Bundle data)
  {
    // A missing "pack" entry yields null, which fails the instanceof test below, so nothing is
    // shown.
    Packet pack = (Packet) data.get("pack");
    
    // 7: save the new password
    if(pack instanceof ChangePwdRequest && ((ChangePwdRequest) pack).operaType == 7)
    {
      ChangePwdRequest pro = (ChangePwdRequest) pack;
      // Zero means success; any other code shows the server-supplied errorInfo as a toast.
      if (pro.errorCode == 0)
      {
        showSuccessDialog();
      }
      else
      {
        Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * Returns true for any non-empty text, including spaces only; for example " " counts as filled,
   * while "" does not.
   */
  private boolean isNewPwdFilled()
  {
    boolean isFilled = false;
    
    String str = newPwdEt.getText().toString();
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
      if(isNewPwdFilled())
      {
        // The comparison is exact and case-sensitive, so "abc" and "abc " fail and show the
        // mismatch tip without sending anything.
        if(!newPwdEt.getText().toString().equals(confirmPwdEt.getText().toString()))
        {
          Toast.makeText(engine.getContext(), getString(StringResources.check_new_pwd_and_confirm_error), Toast.LENGTH_SHORT).show();
        }
        else if(isNetworkReady())
        {
          // the success dialog follows the server's reply, in initData
          ChangePwdRequest req = new ChangePwdRequest();
          req.command = 4649;
          // Operation type 7 is the same value initData checks, which is how the reply is matched
          // to this screen.
          req.operaType = 7;
          req.newPwd = newPwdEt.getText().toString();
          req.newConfirmPwd = confirmPwdEt.getText().toString();
          byte[] buffer = req.toBytes();
          // If serialization yields null, nothing is sent and the user gets no message.
          if (buffer != null)
          {
            engine.sendRequest(new ServiceRequest(1, 0L, buffer));
          }
        }
      }
      else
      {
        // Only the new password is checked for emptiness; an empty confirmation with a filled new
        // password falls to the mismatch message above.
        Toast.makeText(engine.getContext(), getString(StringResources.tip_input_pwd_error), Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * Connection changes do nothing here; the network is checked only at send time through
   * isNetworkReady.
   */
  @Override
  public void onConnectionChanged(boolean isConnected) {
  }
  
  // 修改成功
  public Dialog showSuccessDialog()
  {
    // The dialog is shown at once, and its single button is handled by a listener that holds this
    // fragment.
    Dialog dialog = new AlertDialog.Builder(engine.getContext())
            .setTitle(getString(StringResources.tip))
            .setMessage(getString(StringResources.tip_change_phone_pwd_success))
            .setNegativeButton(getString(StringResources.confirm), new ChangePwdSaveDialogListener(this)).show();
    return dialog;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
  
  }
}
