/*
 * Handles the button of the success dialog: it closes the dialog first, then leaves the child info
 * screen through engine.back.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ChangeChildInfoDoneListener implements DialogInterface.OnClickListener {
    final ChangeChildInfoScreen screen;

    ChangeChildInfoDoneListener( ChangeChildInfoScreen changeChildInfoScreen) {
    	screen = changeChildInfoScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.engine.back();
    }
}
