/*
 * Lets the user pick a new family relation and submit it to the server. onCreateView shows the
 * current identity name and maps the cached user's relation to a spinner row through
 * selectCurrentIdentity. It pre-selects that row before attaching the listener that updates
 * selectedIdentity. A confirm tap sends an encoded request when the network is ready, and initData
 * turns the reply packet into either a success dialog or a toast of the server's error text. The
 * success dialog only dismisses itself, so the screen stays open.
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
import com.obnolio.microschool.protocol.ChangeIdentityRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.RelationType;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class ChangeIdentityScreen extends BaseFragment implements View.OnClickListener {
    private Spinner identitySpinner = null;
    private ArrayAdapter identityAdapter = null; // spinner的适配器
    private UserInfo userInfo = null;
    private Button confirmButton = null; // 提交按钮
    private TextView identityText;
    private TextView serviceContentText;

    /**
     * Set by selectCurrentIdentity in onCreateView and afterwards by the spinner listener; it
     * holds the relation code that is sent, not a row index.
     */
    byte selectedIdentity = 0;
    /**
     * Relation codes in spinner row order; row i of the identity names array resource must
     * describe identityValues[i].
     */
    byte []identityValues = new byte[] {
    	RelationType.FATHER.value,
    	RelationType.MOTHER.value,
    	RelationType.GRANFATHER.value,
    	RelationType.GRANDMOTHER.value,
    	RelationType.GRANDPA.value,
    	RelationType.GRANDMA.value,
    	RelationType.OTHERRELATIVE.value,
    };
    /**
     * Defaults to the last row, the other-relative entry; this initializer needs identityValues
     * declared above it, because fields initialize in order.
     */
    private int selectedIndex = identityValues.length - 1;
    private String []identityNames;

    /**
     * 提交更改身份
     */
    private void submitIdentity() {
        LogUtil.logDebug("dcc", "submitChangeChildInfo");
        
        // type is fixed at 1 and only the relation varies; if encode returns null, nothing is
        // sent.
        ChangeIdentityRequest request = new ChangeIdentityRequest();
        request.command = 0x1263;
        request.type = 1;
        request.relation = selectedIdentity;

        byte[] bytes = request.encode();
        if (bytes != null) {
            this.engine.sendRequest(new ServiceRequest(
                    1, 0L, bytes));
        }
    }
    
    private void selectCurrentIdentity() {
    	// Linear search for the first matching code. For example, a relation equal to MOTHER.value
    	// stops at i = 1, while a code not in the array leaves selectedIndex unchanged, which is 6
    	// on first use.
    	byte relation = (byte) userInfo.getRelation();
    	for (int i = 0; i < identityValues.length; i ++) {
    		if (relation == identityValues[i]) {
    			selectedIndex = i;
    			break;
    		}
    	}
    	// Runs whether or not a match was found, so selectedIdentity always holds a code from the
    	// array.
    	selectedIdentity = identityValues[selectedIndex];
    }

    @Override
    public void initData(Bundle data) {
        LogUtil.logDebug("dcc", "SettingChangeIdentityScreen handleMessage");
        Packet pack = (Packet) data.get("pack");
        // Only a ChangeIdentityRequest reply is handled; errorCode 0 opens the success dialog and
        // any other value shows errorInfo in a toast.
        if (pack instanceof ChangeIdentityRequest) {
        	ChangeIdentityRequest pro = (ChangeIdentityRequest) pack;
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

    public Dialog showSubmitSuccessDialog() {
        return new AlertDialog.Builder(engine.getActivity())
                .setTitle(getString(StringResources.tip))
                .setMessage(
                        getString(StringResources.tip_change_identity_submit_success))
                .setNegativeButton(getString(StringResources.confirm),
                        new ChangeIdentityDismissListener(this)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == confirmButton) {
            // No other validation is done; when the network is not ready, the tap sends nothing.
            if (isNetworkReady()) {
            	submitIdentity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewContent = inflater.inflate(
                LayoutIds.setting_change_identity, container, false);
        // 控制顶层导航栏;
        TopBar topBar = (TopBar) viewContent.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        TextView title = topBar.getTilte();
        title.setText(StringResources.change_identity_screen_title);
        topBar.getRightBtn().setVisibility(View.GONE); // 此界面右上角不显示任何信息

        topBar.getLeftBtn().setOnClickListener(new ChangeIdentityBackListener(this));

        // 从缓存获取当前用户信息
        userInfo = UserManager.getInstance().getCurrentUser();
        
        confirmButton = (Button) viewContent.findViewById(ViewIds.confirm_btn);
        confirmButton.setOnClickListener(this);
        
        identityText = (TextView) viewContent.findViewById(ViewIds.identity_tv);
        // userInfo must be non-null; its identity name fills both this label and the formatted tip
        // below.
        identityText.setText(userInfo.getIdentityName());
        
        serviceContentText = (TextView) viewContent
				.findViewById(ViewIds.service_content_tv);
		serviceContentText.setText(getString(
				StringResources.change_identity_tip, userInfo.getIdentityName()));
        
        identityNames = getResources().getStringArray(ArrayIds.setting_identity_kinds_names);
        // Must run before setSelection below, so that selectedIndex reflects the user's relation.
        selectCurrentIdentity();

        identitySpinner = (Spinner) viewContent.findViewById(ViewIds.service_select_spinner);
        identityAdapter = ArrayAdapter.createFromResource(engine.getActivity(),
        		ArrayIds.setting_identity_kinds_names, android.R.layout.simple_spinner_item);
        identityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identitySpinner.setAdapter(identityAdapter);
        // The row is set before the listener is attached, and selectedIdentity already matches it,
        // so confirming without touching the spinner resubmits the current relation.
        identitySpinner.setSelection(selectedIndex);
        identitySpinner.setOnItemSelectedListener(new IdentitySelectedListener(this));

        return viewContent;
    }


}
