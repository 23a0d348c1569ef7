/*
 * Shows the avatar source popup, sliding it in with the popup-in animation, when the set-avatar
 * button is tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;

class PopupOpenListener implements View.OnClickListener {

    final AvatarFragment fragment;

    PopupOpenListener(AvatarFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.popupLayout.setVisibility(View.VISIBLE);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(
                fragment.engine.getActivityContext(), AnimIds.popup_anim_in);
        // setAttaches rather than starts the animation; a freshly loaded animation begins on the
        // view's next drawn frame.
        fragment.popupLayout.setAnimation(animation);
    }

}
