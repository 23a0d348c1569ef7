/*
 * Hides the avatar source popup of UserInfoFragment2, setting the popup_anim_out animation on it
 * before making it GONE.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;

class PopupCancelListener implements View.OnClickListener {

	final UserInfoFragment2 screen;
	PopupCancelListener(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) 
	{
	    screen.popLayout.setAnimation(AnimationUtils.loadAnimation(screen.engine.getContext(), AnimIds.popup_anim_out));
		screen.popLayout.setVisibility(View.GONE);	
	}

}
