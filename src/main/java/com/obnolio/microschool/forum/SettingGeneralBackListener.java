/*
 * Top-bar left-button handler for the general settings screen, passing navigation to the
 * fragment's engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SettingGeneralBackListener implements View.OnClickListener{
	final SettingGeneralFragment fragment;

	SettingGeneralBackListener(SettingGeneralFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.engine.goBack();//返回到之前的界面
	}
}
