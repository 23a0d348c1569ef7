/*
 * Shows message reminder options: a tone name, a link to reminder-time setup and, when isTeacher()
 * holds, a silent-mode checkbox. onResume refreshes the tone text and the checkbox from
 * SetTimeSettings. Tapping the filter row only flips the checkbox; the right top-bar button sends
 * the state to the server with submitFilterMsg, and initData stores it locally through
 * saveSettings only after a reply with errorCode 0. Going back with the left button or disconnect
 * pops the screen and discards an unsubmitted toggle.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.MsgNotifySetPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class SettingGeneralMsgRemindScreen extends BaseFragment implements View.OnClickListener {
    private RelativeLayout filterMsgLayout = null;
    private CheckBox silentCheckBox = null;
    private RelativeLayout toneSelectLayout = null;
    private RelativeLayout remindTimeLayout = null;
    private TextView filterHintText = null;
    private TextView toneNameText = null;
    
    /**
     * Source of the tone name and stored silent mode; written only by saveSettings.
     */
    private SetTimeSettings settings = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.setting_general_msg_remind, container, false);
        
        settings = SetTimeSettings.getInstance();
        
        TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(StringResources.common);
        // Unlike the other setting screens, the right button is shown here as a confirm button,
        // because the silent mode needs a server round trip.
        topBar.getRightBtn().setVisibility(View.VISIBLE);
        topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
        topBar.getLeftBtn().setOnClickListener(new MsgRemindBackListener(this));
        topBar.getRightBtn().setOnClickListener(new MsgRemindSubmitListener(this));
        
        filterMsgLayout = (RelativeLayout)contentView.findViewById(ViewIds.filter_msg_rl);
        filterMsgLayout.setOnClickListener(this);
        // The checkbox is flipped through its row's click handler, not registered as a click
        // target itself.
        silentCheckBox = (CheckBox)contentView.findViewById(ViewIds.filter_msg_chkbox);
        toneSelectLayout = (RelativeLayout)contentView.findViewById(ViewIds.tone_select_setting_rl);
        toneSelectLayout.setOnClickListener(this);
        remindTimeLayout = (RelativeLayout)contentView.findViewById(ViewIds.msg_remind_time_setting_rl);
        remindTimeLayout.setOnClickListener(this);
        
        filterHintText = (TextView)contentView.findViewById(ViewIds.filter_msg_hint_tv);
        toneNameText = (TextView)contentView.findViewById(ViewIds.tone_selected_tv);
        
        return contentView;
    }
    
    
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Refreshed on every resume so a tone picked on another screen shows on return.
        toneNameText.setText(settings.getToneName());
        // the message filter option is only offered when isTeacher() holds
        if (!engine.isTeacher()) {
            filterMsgLayout.setVisibility(View.GONE);
            filterHintText.setVisibility(View.GONE);
        } else {
            // Stored mode 0 means unchecked; any other value means checked.
            if (settings.getSilentMode() == 0) {
                silentCheckBox.setChecked(false);
            } else {
                silentCheckBox.setChecked(true);
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    }
    
    final void goBack() {
        engine.popScreen();
    }
    
    /**
     * Sends only the checkbox state; the stored setting is left unchanged until initData sees a
     * success reply.
     */
    final void submitFilterMsg() {
        LogUtil.logDebug("dcc", "filterMsgChange");
        MsgNotifySetPacket proto = new MsgNotifySetPacket();
        proto.command = 8484;
        proto.isSilent = silentCheckBox.isChecked();
        LogUtil.logDebug("dcc", "filterMsgChange protocol.isSilent=" + proto.isSilent);
        
        byte[] data = proto.encode();
        if (data != null) {
            ServiceRequest req = new ServiceRequest(
                    1, 0L, data);
            engine.sendRequest(req);
        }
    }
    
    /**
     * Same as the back button: it pops the screen without submitting.
     */
    @Override
    public void disconnect() {
        goBack();
    }



    @Override
    public void onClick(View v) {
        // A tap on the row toggles the checkbox, so the whole row works as the switch.
        if (v == filterMsgLayout) {
            if (silentCheckBox.isChecked()) {
                silentCheckBox.setChecked(false);
            } else {
                silentCheckBox.setChecked(true);
            }
        } else if (v == toneSelectLayout) {
            // The tone picker opened depends on isTeacher(): screen 44 when it holds, 45
            // otherwise.
            if (engine.isTeacher()) {
                engine.switchScreen(44);
            } else {
                engine.switchScreen(45);
            }
        } else if (v == remindTimeLayout) {
            engine.switchScreen(46);
        }
    }



    /**
     * Handles the reply to submitFilterMsg, delivered under "pack"; packets of other types are
     * ignored and leave any progress indicator showing.
     */
    @Override
    public void initData(Bundle bundle) {
        LogUtil.logDebug("dcc", "SettingGeneralMsgRemindScreen handleMessage");
        Packet packet = (Packet)bundle.get("pack");
        if (packet instanceof MsgNotifySetPacket) {
            MsgNotifySetPacket pro = (MsgNotifySetPacket)packet;
            LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
            // Dismissed before either branch, so the indicator shown by MsgRemindSubmitListener
            // closes on both success and failure.
            dismissProgress();
            if (pro.errorCode == 0) {
                saveSettings();
                Toast.makeText(engine.getCurrentActivity(), getString(StringResources.update_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(engine.getCurrentActivity(), pro.errorInfo,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Stores the checkbox as silent mode 1 (checked) or 0 (unchecked); it runs only after a
     * success reply.
     */
    public void saveSettings(){
        if(silentCheckBox.isChecked()){
            settings.setSilentMode(1);
        }else{
            settings.setSilentMode(0);
        }
        settings.save();
    }



    /**
     * Resolves the string resource and forwards it to showProgress, so callers can pass a resource
     * id such as submit_loading_tip.
     */
    @Override
    public void showProgressById(int messageStrId, boolean indeterminate,
            boolean cancelable) {
        showProgress(getString(messageStrId), indeterminate, cancelable);
    }



    @Override
    public void onConnectionChanged(boolean isConnected) {
        
    }

}
