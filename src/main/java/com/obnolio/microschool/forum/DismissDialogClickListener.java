/*
 * Dialog button handler that closes the dialog which fired it, whichever button was pressed, and
 * changes no screen state.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ForumPersonalPageScreen owner;

    DismissDialogClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
