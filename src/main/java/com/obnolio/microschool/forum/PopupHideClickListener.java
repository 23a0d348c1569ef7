/*
 * Hides the user info popup layout on click: the popup_anim_out animation is attached first and
 * then visibility goes to GONE, so the view animates as it disappears.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;

class PopupHideClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    PopupHideClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.popupLayout
                .setAnimation(AnimationUtils.loadAnimation(owner.engine.getContext(), AnimIds.popup_anim_out));
        owner.popupLayout.setVisibility(View.GONE);
    }
}
