/*
 * Edits either the start or the end time held in SetTimeSettings, chosen by isEditingStart.
 * onResume loads the stored value into the hour and minute fields and into a 24-hour picker, and
 * the change listener keeps the fields current. The confirm button calls saveTime, which checks
 * the new time against the other bound before saving.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.widget.TopBar;

public class SetTimeFragment extends BaseFragment {
	public static final String TAG = SetTimeFragment.class.getCanonicalName();
	private SetTimeSettings settings = null;
	TopBar topBar;
	TimePicker timePicker;
	
	int hour;
    int minute;

	@Override
	public void initData(Bundle fragmentArgs) {

	}

	@Override
	public void onConnectionChanged(boolean isConnect) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.set_time, container, false);

		settings = SetTimeSettings.getInstance();

		topBar = (TopBar) rootView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_time_setting);
		topBar.getLeftBtn().setOnClickListener(new SetTimeBackListener(this));
		topBar.getRightBtn().setOnClickListener(new SetTimeConfirmListener(this));
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);

		timePicker = (TimePicker) rootView.findViewById(ViewIds.timePicker);

		return rootView;
	}

	/**
	 * Zero padding makes string order match time order: 09:30 sorts before 10:00, where 9:30 would
	 * not. The start must be strictly earlier than the end, so a start of 18:00 against an end of
	 * 18:00 is rejected with a toast and false.
	 */
	final boolean saveTime(){
		String hour0 = String.format("%02d", hour);
		String min0 = String.format("%02d", minute);
		String time = hour0 +":"+min0;
		if(settings.isEditingStart()){
			String end = settings.getEndTime();
			int r0 = time.compareTo(end);
			if(r0 >= 0){
				Toast.makeText(engine.getHostActivity(), "开始时间要小于结束时间:" + end, Toast.LENGTH_SHORT).show();
				return false;
			}else{
				settings.setStartTime(time);
			}
		}else{
			String start = settings.getStartTime();
			int r0 = time.compareTo(start);
			if(r0<=0){
				Toast.makeText(engine.getHostActivity(), "结束时间要大于开始时间:" + start, Toast.LENGTH_SHORT).show();
				return false;
			}else{
				settings.setEndTime(time);
			}
		}
		settings.save();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {}

	@Override
	public void onResume() {
		super.onResume();
		String split [];
		// Relies on onCreateView having set settings, which the fragment lifecycle runs before
		// onResume. The stored value must be two numbers joined by a colon.
		if(settings.isEditingStart()){
			split = settings.getStartTime().split(":");
		}else{
			split = settings.getEndTime().split(":");
		}
		
		hour = Integer.parseInt(split[0]);
    	minute = Integer.parseInt(split[1]);
    	
    	timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(new Integer(hour));
        timePicker.setCurrentMinute(new Integer(minute));
    	// The listener is attached after the initial values are set, so the fields come from the
    	// parsed setting rather than from picker callbacks.
    	timePicker.setOnTimeChangedListener(new SetTimeChangedListener(this));
	}
}
