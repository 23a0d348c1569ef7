/*
 * Tone settings screen with one row per tone slot, each showing that slot's saved tone name. Both
 * rows open the same screen, 45, and differ only in the settings flag set just before, which
 * ToneChooseFragment reads to pick its slot. onResume rereads both names, so changes confirmed
 * there show when the user comes back.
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
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.widget.TopBar;

/**
 * 铃声设置界面
 *
 */
public class ToneSetFragment extends BaseFragment implements View.OnClickListener{
	
	//亲子通信铃声设置
	private RelativeLayout studentParentToneLayout = null;
	
	//其他联系人铃声设置
	private RelativeLayout otherPersonToneLayout = null;
	
	//亲子通信铃声选择后内容
	private TextView studentParentToneText = null;
	
	//其他联系人铃声选择后内容
	private TextView otherPersonToneText = null;
	
	private SetTimeSettings settingManager = null;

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
		// The flag must be set before openScreen, since the opened screen reads it in its own
		// onResume.
		if(v==studentParentToneLayout){
			//选择亲子通信铃声
			settingManager.setStudentParentTone(true);
			engine.openScreen(45);
		}else if(v==otherPersonToneLayout){
			//选择其他联系人铃声
			settingManager.setStudentParentTone(false);
			engine.openScreen(45);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.setting_general_tone_set, container,false);
		settingManager = SetTimeSettings.getInstance();
	    TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_tone_setting);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new ToneSetBackListener(this));//返回到之前的界面
		
		//亲子通信铃声选择
		studentParentToneLayout = (RelativeLayout)contentView.findViewById(ViewIds.student_parent_tone_setting_rl);
		studentParentToneLayout.setOnClickListener(this);
		
		//其他联系人铃声选择
		otherPersonToneLayout = (RelativeLayout)contentView.findViewById(ViewIds.other_person_tone_setting_rl);
		otherPersonToneLayout.setOnClickListener(this);
		
		//亲子通信铃声选择后内容
		studentParentToneText = (TextView)contentView.findViewById(ViewIds.student_parent_tone_selected_tv);
		//其他联系人铃声选择后内容
		otherPersonToneText = (TextView)contentView.findViewById(ViewIds.other_person_tone_selected_tv);
		
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//打开此界面读取选择情况
		studentParentToneText.setText(settingManager.getStudentParentToneName());
		otherPersonToneText.setText(settingManager.getOtherToneName());
	}
}
