/*
 * Sends a tap on the top bar's left button to UserInfoFragment2.navigateBack, which calls
 * engine.goBack with code 11.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener10 implements View.OnClickListener
{
	final UserInfoFragment2 screen;
	BackClickListener10(UserInfoFragment2 frag)
	{
		this.screen = frag;
	}
	
	public void onClick(View view) 
	{
		screen.navigateBack();
	}

}
