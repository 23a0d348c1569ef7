/*
 * Back-button handler for the account screen that opens screen 11 through the engine instead of
 * calling goBack.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MyAccountBackListener implements View.OnClickListener{
	final MyAccountFragment fragment;

	MyAccountBackListener(MyAccountFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {		
		fragment.engine.openScreen(11);//返回到设置页面
	}
}
