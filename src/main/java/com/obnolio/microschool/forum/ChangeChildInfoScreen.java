/*
 * Lets the user submit a phone number and a service type to change the child information.
 * onCreateView prefills the phone from the cached current user and binds the type spinner, whose
 * listener keeps selectedType in step with typeValues. A confirm tap validates the phone, checks
 * the network and sends an encoded request. The reply later comes back through initData as a
 * Packet in the bundle. A zero error code opens the success dialog, whose button navigates back,
 * and any other code shows the server's error text.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangeChildInfoRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class ChangeChildInfoScreen extends BaseFragment implements View.OnClickListener {
    private EditText phoneInput = null; // 用于输入手机号
    private Spinner typeSpinner = null; // 用于选择业务类型
    private ArrayAdapter typeAdapter = null; // spinner的适配器
    private UserInfo userInfo = null;
    private Button confirmButton = null; // 提交按钮

    /**
     * Starts as typeValues[0], so it matches the spinner's default first row if the user never
     * changes it.
     */
    byte selectedType = 1;
    /**
     * Service type codes indexed by spinner position; position i maps to typeValues[i], so the
     * spinner's array resource may have at most three rows.
     */
    byte []typeValues = new byte[] {
		 1,
		 4,
		 6,
    };
    
    /**
     * 检验用户是否输入了手机号码
     */
    private boolean isPhoneValid() {
        // An empty field shows the not-empty tip and a value failing isValidPhone shows the input
        // tip; both cases leave result false.
        boolean result = false;
        String phone = phoneInput.getText().toString();
        if (phone != null && !"".equals(phone)) {
            if (isValidPhone(phone)) {
                result = true;
            }
            else {
                Toast.makeText(engine.getActivity(),
                        getString(StringResources.tip_input_phone_number),
                        Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(engine.getActivity(),
                    getString(StringResources.tip_input_check_phone_number_not_empty),
                    Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 提交更改孩子信息
     */
    private void submitChangeInfo() {
        LogUtil.logDebug("dcc", "submitChangeChildInfo");
        
        // Only the typed phone and selectedType come from the screen; if encode returns null,
        // nothing is sent and no message is shown.
        ChangeChildInfoRequest request = new ChangeChildInfoRequest();
        request.command = 0x1253;
        request.phoneNum = phoneInput.getText().toString();
        request.type = selectedType;

        byte[] bytes = request.encode();
        if (bytes != null) {
            this.engine.sendRequest(new ServiceRequest(
                    1, 0L, bytes));
        }
    }

    @Override
    public void initData(Bundle data) {
        LogUtil.logDebug("dcc", "SettingChangeChildInfoScreen handleMessage");
        // Only a ChangeChildInfoRequest packet is handled here; its errorCode decides between the
        // success dialog and a toast of errorInfo.
        Packet pack = (Packet) data.get("pack");
        if (pack instanceof ChangeChildInfoRequest) {
        	ChangeChildInfoRequest pro = (ChangeChildInfoRequest) pack;
            LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode
                    + ", pro.errorInfo=" + pro.errorInfo);
            if (pro.errorCode == 0) {
                showSubmitSuccessDialog();
            }
            else {
                Toast.makeText(engine.getActivity(), pro.errorInfo, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean ready) {

    }

    /**
     * Shows the success message with one button, whose listener dismisses the dialog and calls
     * engine.back, so confirming it also closes this screen.
     */
    public Dialog showSubmitSuccessDialog() {
        return new AlertDialog.Builder(engine.getActivity())
                .setTitle(getString(StringResources.tip))
                .setMessage(
                        getString(StringResources.tip_service_change_submit_success_2))
                .setNegativeButton(getString(StringResources.confirm),
                        new ChangeChildInfoDoneListener(this)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == confirmButton) {
            // 验证手机号码的合法性
            phoneInput.getText().toString();
            // The && fixes the order: phone problems are reported first, and the network check
            // only runs for a valid number.
            if (isPhoneValid() && isNetworkReady()) {
                submitChangeInfo();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewContent = inflater.inflate(
                LayoutIds.setting_change_child_info, container, false);
        // 控制顶层导航栏;
        TopBar topBar = (TopBar) viewContent.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        TextView title = topBar.getTilte();
        title.setText(StringResources.btn_change_child_info);
        topBar.getRightBtn().setVisibility(View.GONE); // 此界面右上角不显示任何信息

        topBar.getLeftBtn().setOnClickListener(
                new ChangeChildInfoBackListener(this));

        // 从缓存获取当前用户信息
        userInfo = UserManager.getInstance().getCurrentUser();

        phoneInput = (EditText) viewContent.findViewById(ViewIds.phone_number_et);
        // userInfo must be non-null here; the field is prefilled with the user's current phone
        // number.
        phoneInput.setText(userInfo.getPhoneNumber());
        
        confirmButton = (Button) viewContent.findViewById(ViewIds.confirm_btn);
        confirmButton.setOnClickListener(this);

        typeSpinner = (Spinner) viewContent
                .findViewById(ViewIds.service_select_spinner);
        typeAdapter = ArrayAdapter.createFromResource(engine.getActivity(),
                ArrayIds.setting_child_info_kinds_names, android.R.layout.simple_spinner_item);
        typeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // The listener writes selectedType on each selection, and submitChangeInfo reads it at
        // send time.
        typeSpinner.setOnItemSelectedListener(new ChildInfoTypeSelectedListener(this));

        return viewContent;
    }


}
