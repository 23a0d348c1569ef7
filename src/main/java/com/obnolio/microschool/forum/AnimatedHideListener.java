/*
 * Click handler that hides an AvatarFragment's popup layout with an exit animation. It loads the
 * animation through the engine's context, attaches it with setAnimation, then sets the view to
 * GONE.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;

class AnimatedHideListener implements View.OnClickListener
{
	final AvatarFragment owner;
	
	AnimatedHideListener(AvatarFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		// 播放消失动画
		Animation anim = AnimationUtils.loadAnimation(owner.engine
				.getContext(), AnimIds.popup_anim_out);
		owner.popupLayout.setAnimation(anim);
		owner.popupLayout.setVisibility(View.GONE);
	}
}
