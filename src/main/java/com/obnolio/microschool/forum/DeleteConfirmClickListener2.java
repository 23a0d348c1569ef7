/*
 * Confirms a comment deletion using the owner's stored deleteCommentId; offline nothing happens
 * and the delete popup stays open.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DeleteConfirmClickListener2 implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    DeleteConfirmClickListener2(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        if (owner.isNetworkReady()) {
            owner.deleteComment2(owner.deleteCommentId);
            owner.deleteCommentPopup.dismiss();
        }
    }
}
