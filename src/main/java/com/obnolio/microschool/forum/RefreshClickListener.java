/*
 * Click handler that only calls the owner screen's onBackPressed; it starts no reload itself.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    RefreshClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        owner.onBackPressed();
    }
}
