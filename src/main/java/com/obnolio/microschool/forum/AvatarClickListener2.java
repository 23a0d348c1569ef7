/*
 * Forwards a tap on the avatar image to UserInfoFragment2.startAvatarUpload, which checks storage
 * and opens the avatar screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AvatarClickListener2 implements View.OnClickListener {
	final UserInfoFragment2 screen;
	
	AvatarClickListener2(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.startAvatarUpload();
		
	}

}
