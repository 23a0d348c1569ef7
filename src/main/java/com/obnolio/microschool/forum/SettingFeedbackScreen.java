/*
 * Collects a feedback type, a contact phone number and free text, sends them to the server, and
 * reports the reply. onCreateView hides the soft keyboard on entry, pre-fills the contact field
 * with the current user's phone number, and wires the spinner so FeedbackTypeSelectListener keeps
 * type current. Tapping submit validates the contact and content in order and then calls
 * submitFeedback, which encodes a SendMessagePacket for the engine. initData receives the reply
 * under "pack": success opens a dialog whose button switches to another screen, and failure toasts
 * errorInfo.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SendMessagePacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class SettingFeedbackScreen extends BaseFragment implements View.OnClickListener {
    private EditText contactInput = null;
    private EditText contentInput = null;
    private Spinner spinner = null;
    private ArrayAdapter serviceAdapter = null;
    private Button submitButton = null;
    
    /**
     * Feedback code put into the packet; it stays 0 until the spinner reports a selection.
     */
    byte type = 0;
    // feedback type sent for each spinner position
    byte[] typeValues = { 0,1,2,3 };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The window flags are only set when an activity exists. They keep the keyboard closed on
        // entry and resize the layout when it opens, so the two text fields stay reachable.
        if (engine.getCurrentActivity() != null) {
            engine.getCurrentActivity().getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        
        View contentView = inflater.inflate(LayoutIds.setting_feedback, container, false);
        TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(StringResources.service_and_feedback);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new FeedbackBackListener(this));
        
        contactInput = (EditText)contentView.findViewById(ViewIds.contact_input_et);
        contentInput = (EditText)contentView.findViewById(ViewIds.feadback_input_et);
        
        // A current user must exist; its phone number is the default contact.
        contactInput.setText(UserManager.getInstance().getCurrentUser().getPhoneNumber());
        
        submitButton = (Button)contentView.findViewById(ViewIds.confirm_btn);
        submitButton.setOnClickListener(this);
        
        spinner = (Spinner)contentView.findViewById(ViewIds.service_select_spinner);
        // The array resource's item order must match typeValues, because spinner positions index
        // that array directly.
        serviceAdapter = ArrayAdapter.createFromResource(contentView.getContext(),
                ArrayIds.array_select_feedback_kind_name, android.R.layout.simple_spinner_item);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(serviceAdapter);
        spinner.setOnItemSelectedListener(new FeedbackTypeSelectListener(this));
        
        return contentView;
    }
    
    /**
     * Treats null, the empty string and whitespace-only text as blank; for example, "  " trims to
     * "" and counts as blank.
     */
    private boolean isBlank(String str) {
        return (str == null || "".equals(str) || "".equals(str.trim()));
    }
    
    /**
     * Reads both fields and type at send time; when encode returns null, nothing is sent and no
     * message appears.
     */
    private void submitFeedback() {
        LogUtil.logDebug("dcc", "submitFeedback");
        SendMessagePacket proto = new SendMessagePacket();
        proto.command = 4657;
        proto.phone = contactInput.getText().toString();
        proto.type = type;
        proto.content = contentInput.getText().toString();
        
        byte[] data = proto.encode();
        if (data != null) {
            ServiceRequest req = new ServiceRequest(
                    1, 0L, data);
            engine.sendRequest(req);
        }
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and returns: blank contact, then
     * malformed contact, then blank content. So one tap reports at most one problem, and
     * submitFeedback runs only when all three pass.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String contactPhone = contactInput.getText().toString();
            if (isBlank(contactPhone)) {
                Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_feedback_contact_input_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (!isValidPhone(contactPhone)) {
                Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_input_phone_number),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            
            String content = contentInput.getText().toString();
            if (isBlank(content)) {
                Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_feedback_content_input_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            
            submitFeedback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    /**
     * Only a SendMessagePacket under "pack" is handled, and errorCode 0 counts as success. No
     * progress indicator is involved, so nothing needs dismissing.
     */
    @Override
    public void initData(Bundle bundle) {
        LogUtil.logDebug("dcc", "SettingFeedbackScreen handleMessage");
        Packet packet = (Packet)bundle.get("pack");
        if (packet instanceof SendMessagePacket) {
            SendMessagePacket pro = (SendMessagePacket)packet;
            LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
            if (pro.errorCode == 0) {
                showSuccessDialog();
            } else {
                Toast.makeText(engine.getCurrentActivity(), pro.errorInfo,
                        Toast.LENGTH_SHORT).show();
            }
        }           
    }
    
    /**
     * The dialog is shown as it is built; its only button dismisses it and switches screens
     * through FeedbackDialogListener.
     */
    public Dialog showSuccessDialog() {
        return new AlertDialog.Builder(engine.getCurrentActivity())
        .setTitle(getString(StringResources.tip))
        .setMessage(getString(StringResources.tip_service_change_submit_success_2))
        .setNegativeButton(getString(StringResources.confirm), new FeedbackDialogListener(this)).show();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        
    }

}
