/*
 * Closes the owner's comment-delete popup without deleting anything, the cancel side of
 * DeleteConfirmClickListener2.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    DismissClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        owner.deleteCommentPopup.dismiss();
    }
}
