/*
 * Back handler that writes the all-day checkbox state to settings before leaving, so toggles made
 * on the screen persist.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RemindTimeBackListener implements View.OnClickListener{
	final RemindTimeFragment fragment;

	RemindTimeBackListener(RemindTimeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.saveRemindSwitch();
		fragment.engine.goBack();//返回到之前的界面
	}
}
