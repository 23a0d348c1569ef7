/*
 * Click handler that only calls openAvatarCrop on the user info fragment.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ProfileExpandClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    ProfileExpandClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.openAvatarCrop();
    }
}
