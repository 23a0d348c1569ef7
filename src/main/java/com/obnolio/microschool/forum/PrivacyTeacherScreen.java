/*
 * Teacher privacy screen with one editable checkbox, the add-friend verification flag, and a row
 * that opens another page through engine.showPage(50). Like the parent screen, onCreateView sets
 * the box from stored flags when offline or asks the server for the user's settings. initData then
 * applies that reply to PrivacyPrefs and the checkbox. The confirm button sends the box together
 * with the stored search-phone and teacher-phone-show flags. A successful set-privacy reply
 * persists only the add-friend flag before closing.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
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

public class PrivacyTeacherScreen extends BaseFragment implements View.OnClickListener {

	private RelativeLayout verifyInfoRow = null;
	/**
	 * Used only for navigation: tapping it opens another page instead of toggling a box.
	 */
	private RelativeLayout phoneNumberRow = null;
	private CheckBox verifyInfoCheck = null;
	private PrivacyPrefs privacySettings = null;

	/**
	 * @Title: savePrivacy
	 * @Description: 保存设置
	 */
	private void savePrivacy() {

		// Writes only the add-friend flag; the other two flags stay as stored.
		if(verifyInfoCheck.isChecked()) {
			
			privacySettings.setAddFriendCheck(1);
		}
		else {
			
			privacySettings.setAddFriendCheck(0);
		}

		privacySettings.save();
	}

	/**
	 * 有网络时从服务器获取设置
	 */
	private void requestPersonalInfoIfLoggedIn() {

		// When offline there is no fetch, and the box is set from the last stored flags instead.
		if(NetworkUtil.isNetworkAvailable(engine.getContext()) == false) {

			privacySettings.restore();

			refreshCheckBox();
		} 
		else {

			requestPersonalInfo();
		}
	}

	/**
	 * 隐私修改后请求服务器
	 */
	final void sendPrivacyChange() {

		LogUtil.log("dcc", "privacyChange teacher");
		SetPrivacyProtocol protocol = new SetPrivacyProtocol();
		protocol.command = 4661;

		// Only the add-friend value comes from the UI. The other two flags are echoed from prefs,
		// and only a stored 1 sends true.
		protocol.bSearchPhoneCheck = (privacySettings.getSearchPhoneCheck() == 1 ? true : false); // 允许使用电话号码搜索
		protocol.bAddFriendCheck = verifyInfoCheck.isChecked(); // 查看电话号码时，展现加友验证信息设置
		protocol.bTeacherPhoneShow = (privacySettings.getTeacherPhoneShow() == 1 ? true : false);

		byte[] buff = protocol.encode();
		if (buff != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, buff));
		}
	}

	/**
	 * @Title: requestPersonalInfo
	 * @Description: 获取个人设置
	 */
	private void requestPersonalInfo() {

		LogUtil.log("dcc", "getPersonalInfo()");

		GetUserInfoProtocol protocol = new GetUserInfoProtocol();
		// The request names the current profile's user id. If encode returns null, nothing is sent
		// and the box keeps its inflated state.
		protocol.userID = UserManager.getInstance().getCurrentProfile().getUserId();

		protocol.command = 4663;
		byte[] buff = protocol.encode();
		if (buff != null) {

			engine.sendRequest(new ServiceRequest(1, 0L, buff));
		}
	}

	private void refreshCheckBox() {

		// Nonzero counts as checked; only 0 unchecks.
		if(privacySettings.getAddFriendCheck() == 0) {

			verifyInfoCheck.setChecked(false);
		}
		else {

			verifyInfoCheck.setChecked(true);
		}
	}

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#initData(android.os.Bundle)
	 */
	@Override
	public void initData(Bundle msg) {

		LogUtil.log("dcc", "SettingPrivacyTeacherScreen handleMessage");
		// The reply is read from the bundle key "pack", and other packet types are ignored.
		Packet packet = (Packet) msg.get("pack");
		if(packet instanceof SetPrivacyProtocol) {

			//	设置隐私
			SetPrivacyProtocol pro = (SetPrivacyProtocol) packet;
			LogUtil.log("dcc", "pro.errorCode="+pro.errorCode+", pro.errorInfo="+pro.errorInfo);
			// Stored prefs change only after the server accepts. A refusal shows its errorInfo and
			// leaves prefs as they were.
			if (pro.errorCode == 0) {

				savePrivacy();
				
				Toast.makeText(engine.getContext(), getString(StringResources.update_success), Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}

			// Either outcome closes the screen.
			engine.goBack();
		}
		else if(packet instanceof GetUserInfoProtocol) {
			
			// 获取个人设置
			GetUserInfoProtocol pro = (GetUserInfoProtocol) packet;
			LogUtil.log("dcc", "UserInfoGetProtocol pro.errorCode="+pro.errorCode+", pro.errorInfo="+pro.errorInfo);
			// A successful fetch refreshes all three shared flags. PrivacyTeacherPhoneScreen,
			// which reads prefs in onResume, then also sees the server values.
			if (pro.errorCode == 0) {
				
				privacySettings.setAddFriendCheck(pro.bAddFriendCheck ? 1 : 0);
				privacySettings.setTeacherPhoneShow(pro.bTeacherPhoneShow ? 1 : 0);
				privacySettings.setSearchPhoneCheck(pro.bSearchPhoneCheck ? 1 : 0);

				privacySettings.save();

				refreshCheckBox();
			} 
			else {

				// A failed fetch uses the stored flags, the same as being offline.
				privacySettings.restore();

				refreshCheckBox();
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#onConnectionChanged(boolean)
	 */
	@Override
	public void onConnectionChanged(boolean isConnected) {

	}

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#disconnect()
	 */
	@Override
	public void disconnect() {

		// A disconnect closes the screen and drops any toggle that was not confirmed.
		engine.goBack();
	}

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {

		// The verify row toggles its box locally. The other row opens page 50 without sending or
		// saving that toggle.
		if(arg0 == verifyInfoRow) {

			if(verifyInfoCheck.isChecked()) {

				verifyInfoCheck.setChecked(false);
			}
			else {

				verifyInfoCheck.setChecked(true);
			}
		}
		else if(arg0 == phoneNumberRow) {

			// 打开电话号码设置页面
			engine.showPage(50);
		}  
	}

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Uses its own layout, unlike the two screens that share the phone and parent layout.
		View view = inflater.inflate(LayoutIds.setting_privacy_teacher, container, false);
		privacySettings = PrivacyPrefs.getInstance();
		
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.privacy);
		
		topBar.getRightBtn().setVisibility(View.VISIBLE);
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);

		topBar.getLeftBtn().setOnClickListener(new TeacherCloseListener(this));
		topBar.getRightBtn().setOnClickListener(new TeacherSaveListener(this));
		
		verifyInfoRow = (RelativeLayout) view.findViewById(ViewIds.verify_info_rl);
		verifyInfoRow.setOnClickListener(this);
		
		phoneNumberRow = (RelativeLayout) view.findViewById(ViewIds.phone_number_setting_rl);
		phoneNumberRow.setOnClickListener(this);
		
		verifyInfoCheck = (CheckBox) view.findViewById(ViewIds.verify_info_chkbox);
		
		// Called last, after prefs and the checkbox are bound, because the offline path refreshes
		// the box at once.
		requestPersonalInfoIfLoggedIn();
		
		return view;
	}

}
