/*
 * Stores the dialog's selection in the fragment's sex field without saving it; SexConfirmListener
 * saves it.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class SexChoiceListener implements DialogInterface.OnClickListener
{
	final UserInfoFragment2 screen;
	
	SexChoiceListener(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Index 0 is the first entry of sexItems (men) and maps to 1; any other index maps to 2.
		if(which == 0){
			screen.sex = 1;
		}else{
			screen.sex = 2;
		}
	}
}
