/*
 * Lists the device's notification sounds so the user can choose one for either of two tone slots.
 * loadRingtones fills parallel name and URI arrays from the system ringtone cursor, and the list
 * shows the names in single-choice mode. onResume picks the slot and checks its saved row; a tap
 * plays that sound and records its index and title, and the confirm listener writes them into the
 * slot. The slot depends on the shared settings flag that ToneSetFragment sets and on the engine's
 * tone mode, tested the same way in onResume and saveSelectedTone.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;

public class ToneChooseFragment extends BaseFragment implements View.OnClickListener{
	//铃声选择listview
	private ListView toneListView = null;
	//listview的adapter
	private ArrayAdapter toneAdapter = null;
	//铃声名字数组
	private String[] toneNames = null;
    //铃声uri数组
	String[] toneUris = null;
	//当前铃声，用于关闭界面时停止播放
	Ringtone currentRingtone = null;
	
	//时间设置管理器
	SetTimeSettings settingManager = null;	
	//铃声管理器
	private RingtoneManager ringtoneManager = null;
	
	/**
	 * The slot's saved tone, set in onResume, until a tone is tapped. toneNames and toneUris
	 * share list positions.
	 */
	int selectedIndex = 0;
	/**
	 * Title saved with the slot; a tap replaces it with the tapped Ringtone's own title.
	 */
	String selectedTitle = "";

	@Override
	public void initData(Bundle args) {
		
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}
	
	public void loadRingtones(){
		//显示系统通知铃声信息
		ringtoneManager = new RingtoneManager(engine.getContext());
		ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		//已经匹配到手机上的所有通知铃声
        final Cursor cursor = ringtoneManager.getCursor();
        if(cursor!=null){
        	int count = cursor.getCount();
			// With no cursor or no rows, both arrays stay null.
			if(count>0){
				toneNames = new String[count];
				toneUris = new String[count];
            
				int ind = 0;
				while(cursor.moveToNext()){
				//得到铃声id，然后和路径拼接在一起形成最终路径（铃声名称可能存在重复的情况）
				//得到铃声id（_id）
				String uri = cursor.getString(2);
				// The ID is appended to the base URI to address one sound, e.g. a base ending in
				// /media with ID 12 gives .../media/12; a URI that already contains the ID is kept
				// as is.
				if(!uri.contains(cursor.getString(0))){
					uri+=File.separator+cursor.getString(0);//多加了一个/符号
				}
				toneUris[ind] = uri;
				
				LogUtil.logDebug("dcc", "uri="+toneUris[ind]);
				toneNames[ind] = cursor.getString(1);
						
				LogUtil.logDebug("dcc", "ringToneName="+toneNames[ind]);
				ind++;
				}
			}
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	final void saveSelectedTone(){
		//保存用户选中的铃声名字和路径
		if(settingManager.isStudentParentTone() || !engine.isOtherToneMode()){
			// Must use the same condition as onResume, so the slot saved here is the one shown as
			// checked. With no tap, the slot's saved tone is saved again.
			settingManager.setStudentParentToneIndex(selectedIndex);//这个索引对应选中的铃声序号
			settingManager.setStudentParentToneName(selectedTitle);
			// The URI is looked up by the stored index, so that index must fall within the list
			// loaded in this session.
			settingManager.setStudentParentToneUri(toneUris[selectedIndex]);
		}else{
			settingManager.setOtherToneIndex(selectedIndex);
			settingManager.setOtherToneName(selectedTitle);
			settingManager.setOtherToneUri(toneUris[selectedIndex]);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.setting_general_tone_choose, container,false);
		settingManager = SetTimeSettings.getInstance();
	    TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_tone_setting);
		topBar.getRightBtn().setVisibility(View.VISIBLE);
		topBar.getLeftBtn().setOnClickListener(new ToneChooseBackListener(this));//返回到之前的界面
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		topBar.getRightBtn().setOnClickListener(new ToneChooseConfirmListener(this));//确定设置铃声
		
		//铃声选择列表
		toneListView = (ListView)contentView.findViewById(ViewIds.tone_listview);
		loadRingtones();
		// The adapter is built after loadRingtones because it takes the toneNames array as it is.
		toneAdapter = new ArrayAdapter<String>(engine.getContext(),
				android.R.layout.simple_list_item_single_choice,toneNames); 
		toneListView.setAdapter(toneAdapter);
		toneListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		//铃声选择事件
		toneListView.setOnItemClickListener(new ToneItemClickListener(this));
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//设置时使用默认铃声
		if(settingManager.isStudentParentTone() || !engine.isOtherToneMode()){
			selectedIndex = settingManager.getStudentParentToneIndex();
			selectedTitle = settingManager.getStudentParentToneName();
		}else{
			selectedIndex = settingManager.getOtherToneIndex();
			selectedTitle = settingManager.getOtherToneName();
		}
		// Marks the saved row as checked; in single-choice mode a later tap moves the check.
		toneListView.setItemChecked(selectedIndex, true);
		
	}
}
