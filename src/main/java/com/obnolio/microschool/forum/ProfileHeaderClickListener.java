/*
 * Click handler whose one action is openGallery on the user info fragment.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ProfileHeaderClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    ProfileHeaderClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.openGallery();
    }
}
