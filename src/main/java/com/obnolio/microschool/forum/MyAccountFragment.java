/*
 * Account screen that shows the current user's phone number and user ID, both read once in
 * onCreateView, with two rows that lead to other screens. The fragment itself is the click
 * listener for both rows. onClick tells the rows apart by comparing the clicked view with the
 * stored layout references, so those fields must be set before any click arrives.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.widget.TopBar;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener{
	
	//用户号码
	private TextView userIdText = null;
	
	//用户手机
	private TextView phoneNumberText = null;
	
	//修改手机布局
	private RelativeLayout changeMobileLayout = null;
	
	//修改密码布局
	private RelativeLayout changePwdLayout = null;

	@Override
	public void initData(Bundle args) {
		
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClick(View v) {
		// isLoginForgotPwd is cleared before openScreen, so the opened screen already sees it as false.
		if(v==changeMobileLayout){
			//修改手机号码
			engine.isLoginForgotPwd = false;
			engine.openScreen(32);
		}else if(v==changePwdLayout){
			engine.isLoginForgotPwd = false;
			engine.openScreen(36);//修改密码
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.setting_my_account, container,false);
		
		UserInfo user = UserManager.getInstance().getCurrentUser();
	    TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_setting_my_account);
		// Nothing on this screen is saved, so the confirm button is hidden.
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new MyAccountBackListener(this));//返回到之前的界面
		
		//手机号码
		phoneNumberText = (TextView)contentView.findViewById(ViewIds.phone_number_tv);
		// Concatenating with an empty string turns the value into text, so a numeric value is
		// shown as digits rather than being passed to the resource-ID overload of setText.
		phoneNumberText.setText(user.getPhoneNumber()+"");
		
		userIdText = (TextView)contentView.findViewById(ViewIds.user_id_tv);
		//用户ID
		userIdText.setText(user.getUserId()+"");
		
		//修改手机号码布局
		changeMobileLayout = (RelativeLayout)contentView.findViewById(ViewIds.change_mobile_rl);
		// Both rows route to this fragment's onClick, which matches them by reference.
		changeMobileLayout.setOnClickListener(this);
		
		//修改密码布局
		changePwdLayout = (RelativeLayout)contentView.findViewById(ViewIds.change_pwd_rl);
		changePwdLayout.setOnClickListener(this);		
		
		return contentView;
	}
}
