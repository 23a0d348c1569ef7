/*
 * Dialog button handler that deletes the topic whose id the owner stored in deleteTopicId, only
 * when the network is ready; otherwise the dialog stays open.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DeleteDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ForumPersonalPageScreen owner;

    DeleteDialogClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.isNetworkReady()) {
            owner.requestDeleteTopic(owner.deleteTopicId);
            dialog.dismiss();
        }
    }
}
