/*
 * Back handler for the tone settings screen; it keeps no unsaved state, so it only navigates back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ToneSetBackListener implements View.OnClickListener{
	final ToneSetFragment fragment;

	ToneSetBackListener(ToneSetFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.engine.goBack();//返回到之前的界面
	}
}
