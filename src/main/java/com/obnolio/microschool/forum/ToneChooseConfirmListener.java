/*
 * Confirm handler: stops the preview, copies the selected index, title and URI into the settings
 * slot, persists them with save, then returns.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * 确认选择铃声监听器
 *
 */
class ToneChooseConfirmListener implements View.OnClickListener{
	final ToneChooseFragment fragment;

	ToneChooseConfirmListener(ToneChooseFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.currentRingtone!=null){
			fragment.currentRingtone.stop();
		}
		//保存铃声
		fragment.saveSelectedTone();
		fragment.settingManager.save();
		fragment.engine.goBack();
	}
}
