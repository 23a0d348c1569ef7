/*
 * Confirm-button handler for the feedback success dialog; it dismisses the dialog first, then has
 * the engine switch to screen 11.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class FeedbackDialogListener implements DialogInterface.OnClickListener {
    final SettingFeedbackScreen screen;

    FeedbackDialogListener(SettingFeedbackScreen settingFeedbackScreen) {
        this.screen = settingFeedbackScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.engine.switchScreen(11);
    }
}
