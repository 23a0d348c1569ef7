/*
 * Closes the owner's upload popup without starting the camera or gallery, leaving photoUri and
 * other screen state as they were.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    DismissPopupClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        owner.uploadPopup.dismiss();
    }
}
