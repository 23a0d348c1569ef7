/*
 * Parent privacy screen with two checkboxes, one for phone-number search and one for the
 * add-friend verification flag, kept in step with the PrivacyPrefs singleton and the server.
 * onCreateView binds the views, then loadPrivacyInfo either fills the boxes from stored prefs when
 * offline or sends a user-info request. Replies reach initData as a Packet in the bundle. A
 * user-info reply overwrites all three stored flags and refreshes the boxes. A set-privacy reply
 * saves the boxes only on success and then closes the screen. The teacher-phone-show flag is not
 * shown here but is passed through from prefs when saving.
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
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.prefs.PrivacyPrefs;
import com.obnolio.microschool.protocol.GetUserInfoProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SetPrivacyProtocol;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

/**
 * 隐私
 */
public class PrivacyParentScreen extends BaseFragment implements View.OnClickListener {

	/**
	 * Whole rows are clickable, and onClick flips the matching checkbox when a row is tapped.
	 */
	private RelativeLayout searchByPhoneRow = null; //  通过电话搜索
	private RelativeLayout lookMyPhoneRow = null;
	private CheckBox searchByPhoneCheck = null;
	private CheckBox lookMyPhoneCheck = null;
	private TextView lookMyPhoneText = null;
	
	/**
	 * Stores each flag as an int, written as 1 or 0. It is assigned in onCreateView.
	 */
	private PrivacyPrefs privacySettings = null;

	/**
	 * 有网络时从服务器获取设置
	 */
	private void loadPrivacyInfo() {
		
		// When offline, the boxes are set from the last saved flags through restore. When online,
		// they stay as inflated until the server reply reaches initData.
		if(NetworkUtil.isNetworkAvailable(engine.getContext()) == false) {
			
			privacySettings.restore();
			
			refreshCheckBoxes();
		} 
		else {
			
			requestPersonalInfo();
		}
	}

	
	
	/**
	 * @Title: requestPersonalInfo
	 * @Description: 获取个人设置
	 */
	private void requestPersonalInfo() {

		LogUtil.log("dcc", "getPersonalInfo()");
		
		GetUserInfoProtocol protocol = new GetUserInfoProtocol();
		
		protocol.userID = UserManager.getInstance().getCurrentProfile().getUserId();
		// The request names the current profile's user id. If encode returns null, nothing is sent
		// and the boxes keep their inflated state.
		protocol.command = 4663;
		
		byte[] buff = protocol.encode();
		if (buff != null) {
			
			engine.sendRequest(new ServiceRequest(1, 0L, buff));
		}
	}
	
	/**
	 * @Title: savePrivacy
	 * @Description: 保存设置
	 */
	private void savePrivacy() {
		
		// Writes only the two flags shown here, 1 for checked and 0 for unchecked, then persists
		// them. Teacher-phone-show keeps whatever prefs already hold.
		if(searchByPhoneCheck.isChecked()) {
			
			privacySettings.setSearchPhoneCheck(1);
		}
		else {
			
			privacySettings.setSearchPhoneCheck(0);
		}
		
		if(lookMyPhoneCheck.isChecked()) {
			
			privacySettings.setAddFriendCheck(1);
		}
		else {
			
			privacySettings.setAddFriendCheck(0);
		}
		
		privacySettings.save();
	}

	/**
	 * 设置修改后请求服务器
	 */
	final void sendPrivacyChange() {

		// Package-private so ParentSaveListener can call it. The two flags shown on this screen are
		// taken from the checkboxes, teacher-phone-show from the stored settings; the reply is
		// handled in initData.
		LogUtil.log("dcc", "privacyChange parent");
		SetPrivacyProtocol protocol = new SetPrivacyProtocol();
		protocol.command = 4661;
		protocol.bSearchPhoneCheck = searchByPhoneCheck.isChecked(); // 允许使用电话号码搜索
		protocol.bAddFriendCheck = lookMyPhoneCheck.isChecked(); // 查看电话号码时，展现加友验证信息设置
		protocol.bTeacherPhoneShow = (privacySettings.getTeacherPhoneShow() == 1 ? true : false);
		
		byte[] buff = protocol.encode();
		if (buff != null) {

			engine.sendRequest(new ServiceRequest(1, 0L, buff));
		}
	}
	
	/**
	 * @Title: refreshCheckBoxes
	 * @Description: 刷新CheckBoxs
	 */
	private void refreshCheckBoxes() {
	
		// Any nonzero stored value counts as checked; only 0 clears the box.
		if(privacySettings.getSearchPhoneCheck() == 0) {
			
			searchByPhoneCheck.setChecked(false);
		}
		else {
			
			searchByPhoneCheck.setChecked(true);
		}
		
		if(privacySettings.getAddFriendCheck() == 0) {
			
			lookMyPhoneCheck.setChecked(false);
		}
		else {
			
			lookMyPhoneCheck.setChecked(true);
		}
	}

	@Override
	public void initData(Bundle msg) {
		
		LogUtil.log("dcc", "SettingPrivacyParentScreen handleMessage");
		
		// The decoded reply comes under the bundle key "pack". Packets of any other type match
		// neither branch and are ignored.
		Packet packet = (Packet) msg.get("pack");
		if(packet instanceof SetPrivacyProtocol) {
			
			// 设置隐私
			SetPrivacyProtocol pro = (SetPrivacyProtocol) packet;
			LogUtil.log("dcc", "pro.errorCode="+pro.errorCode+", pro.errorInfo="+pro.errorInfo);
			// Local prefs change only after the server reports errorCode 0, so a rejected save
			// leaves the stored settings untouched.
			if (pro.errorCode == 0) {
				
				savePrivacy();
				Toast.makeText(engine.getContext(), getString(StringResources.update_success), Toast.LENGTH_SHORT).show();
			} else {
				
				Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
			
			// The screen closes after any set-privacy reply, success or error.
			engine.goBack();
		}
		else if(packet instanceof GetUserInfoProtocol) {

			// 获取设置
			GetUserInfoProtocol pro = (GetUserInfoProtocol) packet;
			LogUtil.log("dcc", "UserInfoGetProtocol pro.errorCode="+pro.errorCode+", pro.errorInfo="+pro.errorInfo);
			// On success all three flags are overwritten from the server and saved before the
			// boxes refresh, including the one not shown here.
			if (pro.errorCode == 0) {
				
				privacySettings.setAddFriendCheck(pro.bAddFriendCheck ? 1 : 0);
				privacySettings.setTeacherPhoneShow(pro.bTeacherPhoneShow ? 1 : 0);
				privacySettings.setSearchPhoneCheck(pro.bSearchPhoneCheck ? 1 : 0);
				
				LogUtil.log("dcc", "protocol.bAddFriendCheck="+pro.bAddFriendCheck);
				LogUtil.log("dcc", "protocol.bTeacherPhoneShow="+pro.bTeacherPhoneShow);
				LogUtil.log("dcc", "protocol.bSearchPhoneCheck="+pro.bSearchPhoneCheck);
				
				privacySettings.save();
				
				refreshCheckBoxes();
			} 
			else {
				
				// A failed fetch falls back to the locally stored flags, the same path as being
				// offline.
				privacySettings.restore();
				
				refreshCheckBoxes();
			}
			
		}
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
	}

	@Override
	public void disconnect() {
		
		// A disconnect closes the screen, and checkbox toggles that were not confirmed are
		// dropped.
		engine.goBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClick(View arg0) {
		
		// Tapping a row toggles its checkbox. Nothing is saved or sent until the confirm button is
		// pressed.
		if(arg0 == searchByPhoneRow ) {
			
			if(searchByPhoneCheck.isChecked()) {
				
				searchByPhoneCheck.setChecked(false);
			}
			else {
				
				searchByPhoneCheck.setChecked(true);
			}
		}
		else if(arg0 == lookMyPhoneRow) {
			
			if(lookMyPhoneCheck.isChecked()) {
				
				lookMyPhoneCheck.setChecked(false);
			}
			else {
				
				lookMyPhoneCheck.setChecked(true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(LayoutIds.setting_privacy_teacher_phone_set_or_parent, container, false);
		privacySettings = PrivacyPrefs.getInstance();
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.privacy);
		topBar.getRightBtn().setVisibility(View.VISIBLE);
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		
		// The left button goes back without saving. The right button sends the current boxes to
		// the server.
		topBar.getLeftBtn().setOnClickListener(new ParentCloseListener(this));
		topBar.getRightBtn().setOnClickListener(new ParentSaveListener(this));
		
		searchByPhoneRow = (RelativeLayout) view.findViewById(ViewIds.search_by_phone_rl);
		searchByPhoneRow.setOnClickListener(this);
		
		lookMyPhoneRow = (RelativeLayout) view.findViewById(ViewIds.look_my_phone_setting_rl);
		lookMyPhoneRow.setOnClickListener(this);
		
		searchByPhoneCheck = (CheckBox) view.findViewById(ViewIds.search_by_phone_chkbox);
		lookMyPhoneCheck = (CheckBox) view.findViewById(ViewIds.look_my_phone_chkbox);
		lookMyPhoneText = (TextView) view.findViewById(ViewIds.look_my_phone_tv);
		
		// This layout is shared with PrivacyTeacherPhoneScreen, which uses the second box for
		// teacher-phone-show. Here the row is relabelled for the add-friend verification setting.
		lookMyPhoneText.setText(StringResources.text_add_friend_verify_info);
		
		// Runs last, after the views and prefs are bound, because the offline branch refreshes the
		// checkboxes at once.
		loadPrivacyInfo();
		
		return view;
	}
}
