/*
 * Click handler that only asks the owning personal page screen to show its upload popup.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ClipSaveClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    ClipSaveClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        owner.showUploadPopup();
    }
}
