/*
 * Teacher phone-number screen that shares the parent screen's layout. Its two checkboxes stand for
 * phone-number search and teacher-phone-show. It never fetches from the server: onResume fills the
 * boxes from the PrivacyPrefs singleton each time the screen resumes. The confirm button sends
 * both boxes plus the stored add-friend flag. initData handles only the set-privacy reply, saving
 * the boxes on success and closing the screen either way.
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
import com.obnolio.microschool.prefs.PrivacyPrefs;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SetPrivacyProtocol;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class PrivacyTeacherPhoneScreen extends BaseFragment implements View.OnClickListener {

	private RelativeLayout searchByPhoneRow = null; //  通过电话搜索
	private RelativeLayout lookMyPhoneRow = null;
	private CheckBox searchByPhoneCheck = null;
	private CheckBox lookMyPhoneCheck = null;
	/**
	 * Assigned in onCreateView, which the fragment lifecycle runs before onResume, so onResume can
	 * read it.
	 */
	private PrivacyPrefs privacySettings = null;
	
	@Override
	public void onResume() {
		
		// Reloading on every resume resets any toggles that were not confirmed back to the saved
		// flags.
		super.onResume();
		// 根据已保存的设置刷新选中状态
		
		if(privacySettings.getSearchPhoneCheck() == 0) {
			
			searchByPhoneCheck.setChecked(false);
		}
		else {
			
			searchByPhoneCheck.setChecked(true);
		}
		
		// Here the second box shows teacher-phone-show; on the parent screen the same box holds
		// the add-friend flag.
		if(privacySettings.getTeacherPhoneShow() == 0) {
			
			lookMyPhoneCheck.setChecked(false);
		}
		else {
			
			lookMyPhoneCheck.setChecked(true);
		}
	}
	
	
	/**
	 * @Title: savePrivacy
	 * @Description: 保存设置
	 */
	private void savePrivacy() {
		
		// Persists only the two flags shown, leaving add-friend-check as stored. It is called only
		// from initData after the server accepts the change.
		if(searchByPhoneCheck.isChecked()) {
			
			privacySettings.setSearchPhoneCheck(1);
		}
		else {
			
			privacySettings.setSearchPhoneCheck(0);
		}
		
		if(lookMyPhoneCheck.isChecked()) {
			
			privacySettings.setTeacherPhoneShow(1);
		}
		else {
			
			privacySettings.setTeacherPhoneShow(0);
		}
		
		privacySettings.save();
	}
	
	/**
	 * 设置修改后请求服务器
	 */
	final void sendPrivacyChange() {

		LogUtil.log("dcc", "privacyChange teacher 2");
		SetPrivacyProtocol protocol = new SetPrivacyProtocol();
		protocol.command = 4661;
		protocol.bSearchPhoneCheck = searchByPhoneCheck.isChecked(); // 允许使用电话号码搜索
		protocol.bTeacherPhoneShow = lookMyPhoneCheck.isChecked();
		// Add-friend-check cannot be edited here, so the stored value is sent back. Only a stored
		// 1 sends true.
		protocol.bAddFriendCheck = privacySettings.getAddFriendCheck() == 1 ? true : false;
		
		byte[] buff = protocol.encode();
		// If encode returns null, nothing is sent and no toast is shown.
		if (buff != null) {

			engine.sendRequest(new ServiceRequest(1, 0L, buff));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#initData(android.os.Bundle)
	 */
	@Override
	public void initData(Bundle msg) {

		LogUtil.log("dcc", "SettingPrivacyTeacherPhoneSetScreen handleMessage");
		// Only a SetPrivacyProtocol reply is handled. This screen sends no user-info request, so
		// other packets fall through.
		Packet packet = (Packet) msg.get("pack");
		if(packet instanceof SetPrivacyProtocol) {
			
			SetPrivacyProtocol pro = (SetPrivacyProtocol) packet;
			LogUtil.log("dcc", "pro.errorCode="+pro.errorCode+", pro.errorInfo="+pro.errorInfo);
			// Prefs change only when errorCode is 0. Otherwise the server's errorInfo text is
			// shown instead.
			if (pro.errorCode == 0) {
				
				savePrivacy();
				Toast.makeText(engine.getContext(), getString(StringResources.update_success), Toast.LENGTH_SHORT).show();
			} else {
				
				Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
			
			// Closes after either outcome, so a refused save also discards the edits.
			engine.goBack();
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
		
		// A disconnect closes the screen and drops toggles that were not confirmed.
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

		// Row taps toggle the box locally. Nothing is stored until the confirm round-trip
		// succeeds.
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

	/* (non-Javadoc)
	 * @see com.obnolio.microschool.adapter.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutIds.setting_privacy_teacher_phone_set_or_parent, container, false);
		
		privacySettings = PrivacyPrefs.getInstance();
		
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		// Same layout as the parent screen but with a different title, and no label override is
		// applied to the second row.
		topBar.getTilte().setText(StringResources.text_phone_number);
		
		topBar.getRightBtn().setVisibility(View.VISIBLE);
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		
		topBar.getLeftBtn().setOnClickListener(new TeacherPhoneCloseListener(this));
		topBar.getRightBtn().setOnClickListener(new TeacherPhoneSaveListener(this));
		
		searchByPhoneRow = (RelativeLayout) view.findViewById(ViewIds.search_by_phone_rl);
		searchByPhoneRow.setOnClickListener(this);
		
		lookMyPhoneRow = (RelativeLayout) view.findViewById(ViewIds.look_my_phone_setting_rl);
		lookMyPhoneRow.setOnClickListener(this);
		
		searchByPhoneCheck = (CheckBox) view.findViewById(ViewIds.search_by_phone_chkbox);
		lookMyPhoneCheck = (CheckBox) view.findViewById(ViewIds.look_my_phone_chkbox);
		
		// The checkbox state is filled in by onResume, not here.
		return view;
	}

}
