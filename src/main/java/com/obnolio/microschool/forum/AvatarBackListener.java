/*
 * Routes the avatar screen's top bar back button to AvatarFragment.closePopup, which changes the
 * engine state.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AvatarBackListener implements View.OnClickListener {

    final AvatarFragment fragment;

    AvatarBackListener(AvatarFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        fragment.closePopup();
    }

}
