/*
 * Saves the chosen sex when the dialog's confirm button is pressed; which is only logged, since
 * SexChoiceListener has already stored the choice.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.util.LogUtil;

class SexConfirmListener implements DialogInterface.OnClickListener {
	
	final UserInfoFragment2 screen;
	
	SexConfirmListener(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		LogUtil.logDebug("dcc", "which=" + which);
		screen.saveSex();
		
	}

}
