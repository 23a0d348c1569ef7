/*
 * Back handler that stops any preview still playing and leaves without saving, so the stored tone
 * stays as it was.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * 选择后退出监听器
 *
 */
class ToneChooseBackListener implements View.OnClickListener{
	final ToneChooseFragment fragment;

	ToneChooseBackListener(ToneChooseFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.currentRingtone!=null){
			fragment.currentRingtone.stop();
		}
		fragment.engine.goBack();//返回到之前的界面
	}
}
