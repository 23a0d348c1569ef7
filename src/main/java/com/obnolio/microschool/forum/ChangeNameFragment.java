/*
 * Screen for editing the current user's name. onCreateView fills the field from the stored user
 * and wires the top bar, with the right confirm button enabled only while the field is non-empty;
 * a text watcher keeps that state current through updateConfirmButton. sendChangeNameRequest sends
 * the trimmed name and remembers it in pendingName. When the reply reaches onEvent with error code
 * 0, that remembered name is written to the stored user and the screen goes back, so pendingName
 * must be set before the reply is handled.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

/**
 * 昵称界面
 *
 */
public class ChangeNameFragment extends BaseFragment{
	
	public static final String CLASS_NAME = ChangeNameFragment.class.getCanonicalName();
	
	EditText nameEditText;
	
	/**
	 * Name last sent to the server; onEvent copies it into the user only after a reply with error
	 * code 0, so the local record changes only on success.
	 */
	private String pendingName="";
	
	TopBar topBar;
	
	

	@Override
	public void initData(Bundle args) {
		
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}
	
	
	/**
	 * Returns true only if the text has at least one non-whitespace character, e.g. "Tom " passes
	 * while "   " and "" fail.
	 */
	boolean isInputValid(EditText editText) {
		String str = editText.getText().toString();
		if (str != null && !"".equals(str) && !"".equals(str.trim())) {
			return true;
		}else {
			return false;
		}
	}
	
	//供同包的监听器校验输入
	static boolean hasValidInput(ChangeNameFragment fragment, EditText editText) {
		return fragment.isInputValid(editText);
	}
	
	/**
	 * The name is trimmed before encoding, so " Tom " is sent and cached as "Tom". The request
	 * goes out only when encode returns bytes, but pendingName is updated either way.
	 */
	final void sendChangeNameRequest(){
		ChangeSignaturePacket pack = new ChangeSignaturePacket();//pack作为bete变量实体
		pack.command = 4705; //业务命令类型
		pack.type = 2;//数据类型
		pack.userName = nameEditText.getText().toString().trim();
		byte[] req = pack.encode();//返回完整业务内容
		if(req!=null){
			engine.sendRequest(new ServiceRequest(1, 0L, req));
		}
		pendingName = pack.userName;
	}
	
	/**
	 * Enables the confirm button for any non-empty text, including whitespace only, e.g. "  "
	 * enables it; the stricter isInputValid check is separate.
	 */
	public void updateConfirmButton() {
		if (nameEditText.getText().toString().equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);
		}else {
			topBar.getRightBtn().setEnabled(true);
		}
	}


	@Override
	public void onEvent(boolean success, Object param) {
		LogUtil.logDebug("dcc", "refreshed in change name ");
		// The reply packet arrives in a Bundle under the key "pack"; other packet types and
		// non-zero error codes are ignored, leaving the screen open.
		Bundle b = (Bundle)param;
		Packet packet = (Packet)b.get("pack");
		if(packet instanceof ChangeSignaturePacket){
			if(packet.errorCode==0){
				UserInfo user = UserManager.getInstance().getCurrentUser();
				user.setName(pendingName);
				user.save(DatabaseHelper.getDatabase(), false);
				engine.goBack();
			}
			
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.change_name, container,false);
		topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.change_name);
		topBar.getLeftBtn().setOnClickListener(new PrivacyCloseListener(this));//返回到之前的界面
		topBar.getRightBtn().setOnClickListener(new NotEmptyCheckListener(this));//确定按钮
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		
		nameEditText = (EditText)contentView.findViewById(ViewIds.input_name);
		// The field is filled before the watcher is attached, so the watcher sees only later
		// edits; updateConfirmButton is therefore called once by hand to set the initial button
		// state.
		nameEditText.setText(UserManager.getInstance().getCurrentUser().getName());

		nameEditText.addTextChangedListener(new NameInputWatcher(this));
		updateConfirmButton();
		return contentView;
	}
}
