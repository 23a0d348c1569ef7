/*
 * Closes whichever dialog it is attached to; showModifyDeniedDialog uses it as the acknowledge
 * button of its can-not-modify notice.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {

    final TopicDetailScreen2 screen;

    DismissDialogListener6(TopicDetailScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
