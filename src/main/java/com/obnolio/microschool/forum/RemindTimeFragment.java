/*
 * Screen for reminder timing: an all-day switch and, when that is off, a start and an end time.
 * onClick records in the shared SetTimeSettings which end is being edited. showTimePicker then
 * opens a 24-hour picker seeded from the stored time. The picker's listener writes the chosen hour
 * and minute into this fragment's fields and calls saveSelectedTime, which validates and saves
 * them. Toggling all-day changes settings only in memory until saveRemindSwitch, called by the
 * back button, writes it; onResume rebuilds the checkbox and the row visibility from settings.
 */
package com.obnolio.microschool.forum;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.widget.TopBar;

public class RemindTimeFragment extends BaseFragment implements View.OnClickListener{
	//全天提醒
	private RelativeLayout allDayRemindLayout = null;
	//分时段提醒
	private RelativeLayout rangeTimeRemindLayout = null;
	//开始时间布局
	private RelativeLayout startTimeLayout = null;
	//结束时间布局
	private RelativeLayout endTimeLayout = null;
	//全天提醒复选框
	private CheckBox remindCheckBox = null;
	//开始时间内容
	private TextView startTimeText = null;
	//结束时间内容
	private TextView endTimeText = null;
	
	/**
	 * Shared settings singleton; it also carries the start-or-end editing flag between onClick,
	 * showTimePicker and saveSelectedTime.
	 */
	private SetTimeSettings settingManager = null;
	
	/**
	 * Picker seed and result, shared with the time-set listener, which overwrites both before
	 * calling saveSelectedTime.
	 */
	int hour;
	
	int minute;
	

	@Override
	public void initData(Bundle args) {
		
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}
	
	private TimePickerDialog.OnTimeSetListener timeSetListener = new RemindTimeSetListener(this);
	
	public void showTimePicker(){
		//调用系统的时间控件
		String[] timeStr = null;
		if(settingManager.isEditingStartTime()){
			timeStr = settingManager.getStartTime().split(":");
		}else{
			timeStr = settingManager.getEndTime().split(":");
		}
		
		// Expects stored times as "HH:mm", e.g. "08:30" splits into hour 8 and minute 30.
		hour = Integer.parseInt(timeStr[0]);
		minute = Integer.parseInt(timeStr[1]);
		// The true argument selects the 24-hour picker, which matches the 00-23 hours stored in
		// settings.
		final Dialog dlg = new TimePickerDialog(engine.getContext(),timeSetListener,hour,minute,true);
		dlg.show();		
	}
	
	boolean saveSelectedTime(){
		//设置了时间后，把这个时间作为开始时间或结束时间显示出来
		//再把这个时间保存起来作为下次的提醒时间
		String selectedTime = String.format("%02d", hour)+":"+String.format("%02d", minute);
		if(settingManager.isEditingStartTime()){
			String endTime = settingManager.getEndTime();
			// Start must be strictly earlier than end: with end "22:00", a start of "22:00" or
			// "23:15" is rejected with a toast, and nothing is shown or saved.
			if(selectedTime.compareTo(endTime)>=0){
				Toast.makeText(engine.getContext(), "开始时间要小于结束时间:"+endTime, Toast.LENGTH_SHORT).show();
				return false;
			}
			startTimeText.setText(selectedTime);
			//保存开始时间
			settingManager.setStartTime(selectedTime);				
		}else{
			String startTime = settingManager.getStartTime();
			// End must be strictly later than start; equal times are rejected too.
			if(selectedTime.compareTo(startTime)<=0){
				Toast.makeText(engine.getContext(), "结束时间要大于开始时间:"+startTime, Toast.LENGTH_SHORT).show();
				return false;
			}
			endTimeText.setText(selectedTime);			
			//保存结束时间
			settingManager.setEndTime(selectedTime);
		}
		// Persists only after a valid time; rejected choices return false before this point.
		settingManager.save();
		return true;
	}
	
	/**
	 * 是否全天提醒
	 */
	void saveRemindSwitch(){
		// Writes 1 for all-day and 0 otherwise, taken from the checkbox rather than from the
		// in-memory setting.
		if(remindCheckBox.isChecked()){
			settingManager.setAllDayRemind(1);
		}else{
			settingManager.setAllDayRemind(0);
		}
		settingManager.save();
	}
	
	/**
	 * 切换是否全天提醒
	 */
	private void toggleAllDayRemind(){
		// Flips the checkbox and the setting together and shows or hides the range rows; nothing
		// is persisted here.
		if(remindCheckBox.isChecked()){
			remindCheckBox.setChecked(false);
			settingManager.setAllDayRemind(0);
			
			//显示分时段提示
			rangeTimeRemindLayout.setVisibility(View.VISIBLE);
			startTimeLayout.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.VISIBLE);
		}else{
			remindCheckBox.setChecked(true);
			settingManager.setAllDayRemind(1);
			//隐藏分时段提示
			rangeTimeRemindLayout.setVisibility(View.GONE);
			startTimeLayout.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClick(View v) {
		if(v==startTimeLayout){
			//开始时间
			settingManager.setEditingStartTime(true);
			showTimePicker();
		}else if(v==endTimeLayout){
			//结束时间
			settingManager.setEditingStartTime(false);
			showTimePicker();
		}else if(v==allDayRemindLayout){
			//切换全天提醒
			toggleAllDayRemind();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.setting_general_remind_time, container,false);
		settingManager = SetTimeSettings.getInstance();
	    TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_msg_remind_time_setting);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new RemindTimeBackListener(this));//返回到之前的界面
		
		//全天提醒布局
		allDayRemindLayout = (RelativeLayout)contentView.findViewById(ViewIds.all_day_remind_rl);
		allDayRemindLayout.setOnClickListener(this);
		
		//分时段提醒布局
		rangeTimeRemindLayout = (RelativeLayout)contentView.findViewById(ViewIds.rang_time_remind_rl);
		rangeTimeRemindLayout.setOnClickListener(this);
		
		//开始时间布局
		startTimeLayout = (RelativeLayout)contentView.findViewById(ViewIds.start_time_setting_rl);
		startTimeLayout.setOnClickListener(this);		
		//结束时间布局
		endTimeLayout = (RelativeLayout)contentView.findViewById(ViewIds.end_time_setting_rl);
		endTimeLayout.setOnClickListener(this);
		
		//全天提醒复选框
		remindCheckBox = (CheckBox)contentView.findViewById(ViewIds.remind_time_chkbox);
		//开始时间内容
		startTimeText = (TextView)contentView.findViewById(ViewIds.remind_time_start_tv);
		startTimeText.setText(settingManager.getStartTime());
		//结束时间内容
		endTimeText = (TextView)contentView.findViewById(ViewIds.remind_time_end_tv);
		endTimeText.setText(settingManager.getEndTime());
		
		return contentView;
	}
	
    /**
     * 根据设置选项更新时间设置项的显示
     */
    private void updateTimeVisibility(){
    	// On resume, settings decide the state: 0 unchecks the box and shows the start and end
    	// rows, and any other value checks it and hides them.
    	if(settingManager.getAllDayRemind()==0){//如果不是全天提醒的话，显示时间设置项
    		remindCheckBox.setChecked(false);
    		settingManager.setAllDayRemind(0);
    		startTimeLayout.setVisibility(View.VISIBLE);
    		endTimeLayout.setVisibility(View.VISIBLE);

    	}else{
    		remindCheckBox.setChecked(true);
    		settingManager.setAllDayRemind(1);
    		startTimeLayout.setVisibility(View.GONE);
    		endTimeLayout.setVisibility(View.GONE);
    	}
    }

    @Override
	public void onResume() {
		super.onResume();
		updateTimeVisibility();
	}
}
