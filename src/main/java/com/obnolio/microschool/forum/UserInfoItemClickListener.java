/*
 * Dispatches taps on the profile rows by view id. The avatar row shows or hides the photo-source
 * popup, the sex row closes that popup and opens the sex dialog, and the name, birthday, signature
 * and child rows navigate with codes 22, 26, 23 and 27. Other ids do nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.ViewIds;

class UserInfoItemClickListener implements View.OnClickListener {
	
	final UserInfoFragment2 screen;
	UserInfoItemClickListener(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}
	@Override
	public void onClick(View view) {
		if(view.getId() == ViewIds.user_info_avatar_btn){
			// Toggles the popup: the out animation is set before hiding, and the in animation
			// after showing.
			if(screen.popLayout.getVisibility() == View.VISIBLE){
				screen.popLayout.setAnimation(AnimationUtils.loadAnimation(screen.engine.getContext(), AnimIds.popup_anim_out));
				screen.popLayout.setVisibility(View.GONE);
			}else{
				screen.popLayout.setVisibility(View.VISIBLE);
				screen.popLayout.setAnimation(AnimationUtils.loadAnimation(screen.engine.getContext(), AnimIds.popup_anim_in));
			}
		}else if(view.getId() == ViewIds.user_info_name_btn){
			screen.engine.navigateTo(22);
		}else if(view.getId() == ViewIds.user_info_birthday_btn){
			screen.engine.navigateTo(26);
		}else if(view.getId() == ViewIds.user_info_sex_btn){
			// An open popup is closed first, so it is not left showing under the sex dialog.
			if(screen.popLayout.getVisibility() == View.VISIBLE){
				screen.popLayout.setAnimation(AnimationUtils.loadAnimation(screen.engine.getContext(), AnimIds.popup_anim_out));
				screen.popLayout.setVisibility(View.GONE);
	        }
			screen.showSexDialog(view);
		}else if(view.getId() == ViewIds.user_info_sign_btn){
			screen.engine.navigateTo(23);
		}
		else if(view.getId() == ViewIds.user_info_child_btn){
			screen.engine.navigateTo(27);
		}
	}

}
