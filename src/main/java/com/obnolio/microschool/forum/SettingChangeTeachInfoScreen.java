/*
 * Lets the current user submit a contact phone number and a service kind, then reports the
 * server's reply. onCreateView fills the phone field from the current UserInfo and wires the
 * spinner, whose listener stores the chosen code in type. The confirm button runs validatePhone,
 * then isNetworkReady, and only then submitChangeTeachInfo, which encodes a ChangeTeachInfoPacket
 * and hands it to the engine. The reply comes back through initData as the Bundle entry "pack":
 * success shows a dialog whose button pops this screen, and failure toasts the server's errorInfo.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obnolio.microschool.protocol.ChangeTeachInfoPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class SettingChangeTeachInfoScreen extends BaseFragment implements View.OnClickListener{
    private EditText phoneInput = null;
    private Spinner serviceSpinner = null;
    private ArrayAdapter serviceAdapter = null;
    private UserInfo userInfo = null;
    private Button confirmButton = null;
    
    /**
     * Code sent as the packet's type; it starts at 0 and is overwritten by
     * ChangeTeachInfoTypeSelectListener each time the spinner reports a selection.
     */
    byte type = 0;
    // request type sent for each spinner position
    byte[] typeValues = { 0, 1, 2 };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.setting_change_teach_info, container, false);
        TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(StringResources.btn_change_teach_info);
        // The right button is hidden because confirm_btn is the only way to submit.
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new ChangeTeachInfoBackListener(this));
        // A current user is required here; its phone number pre-fills the input so the user can
        // submit it unchanged.
        userInfo = UserManager.getInstance().getCurrentUser();
        phoneInput = (EditText)contentView.findViewById(ViewIds.phone_number_et);
        phoneInput.setText(userInfo.getPhoneNumber());
        
        confirmButton = (Button)contentView.findViewById(ViewIds.confirm_btn);
        confirmButton.setOnClickListener(this);
        
        serviceSpinner = (Spinner)contentView.findViewById(ViewIds.service_select_spinner);
        // The item order of this array resource must match typeValues, because the listener maps
        // spinner positions straight onto that array.
        serviceAdapter = ArrayAdapter.createFromResource(engine.getCurrentActivity(),
                ArrayIds.setting_teach_info_kinds_names, android.R.layout.simple_spinner_item);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceSpinner.setAdapter(serviceAdapter);
        serviceSpinner.setOnItemSelectedListener(new ChangeTeachInfoTypeSelectListener(this));
        
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Two gates each return early: a rejected phone number or a network that isn't ready means
        // no packet is built.
        if (v == confirmButton) {
            if (!validatePhone()) {
                return;
            }
            
            if (!isNetworkReady()) {
                return;
            }
            submitChangeTeachInfo();
        }
    }
    
    /**
     * Returns true only for a non-empty number that isValidPhone accepts; otherwise it shows one
     * of two toasts (empty or malformed) and returns false. A single space is not treated as empty
     * here, so it goes on to isValidPhone.
     */
    private boolean validatePhone() {
        boolean flag = false;
        String phoneNumber = phoneInput.getText().toString();
        if (phoneNumber == null || "".equals(phoneNumber)) {
            Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_input_check_phone_number_not_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            boolean isValidPhone = isValidPhone(phoneNumber);
            if (!isValidPhone) {
                Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_input_phone_number),
                        Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }
    
    /**
     * Reads the text field and type at send time, so the packet carries exactly what was on screen
     * when confirm was tapped.
     */
    private void submitChangeTeachInfo() {
        LogUtil.logDebug("dcc", "changeTeachInfo");
        ChangeTeachInfoPacket proto = new ChangeTeachInfoPacket();
        proto.command = 4659;
        proto.contactInfo = phoneInput.getText().toString();
        proto.type = type;
        
        // When encode returns null, the request is skipped and the user gets no message.
        byte[] data = proto.encode();
        if (data != null) {
            ServiceRequest req = new ServiceRequest(
                    1, 0L, data);
            engine.sendRequest(req);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        
    }

    /**
     * Reply path: the engine passes the decoded packet under the key "pack". Packets of any other
     * type are ignored, and errorCode 0 is treated as success.
     */
    @Override
    public void initData(Bundle bundle) {
        LogUtil.logDebug("dcc", "SettingChangeTeachInfoScreen handleMessage");
        Packet packet = (Packet)bundle.get("pack");
        if (packet instanceof ChangeTeachInfoPacket) {
            ChangeTeachInfoPacket pro = (ChangeTeachInfoPacket)packet;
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
     * Builds and shows the dialog in one chain, so the returned Dialog is already visible; its
     * single button pops this screen through ChangeTeachInfoDialogListener.
     */
    public Dialog showSuccessDialog() {
        return new AlertDialog.Builder(engine.getCurrentActivity())
        .setTitle(getString(StringResources.tip))
        .setMessage(getString(StringResources.tip_service_change_submit_success))
        .setNegativeButton(getString(StringResources.confirm), new ChangeTeachInfoDialogListener(this)).show();
    }

}
