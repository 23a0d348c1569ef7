package com.obnolio.microschool.forum;

import android.content.DialogInterface;

/**
 * Confirm-button handler for the dialog shown after a change-teach-info request succeeds; it pops
 * the current screen from the engine first, then dismisses the dialog.
 */
class ChangeTeachInfoDialogListener implements DialogInterface.OnClickListener {
    final SettingChangeTeachInfoScreen screen;

    ChangeTeachInfoDialogListener(SettingChangeTeachInfoScreen settingChangeTeachInfoScreen) {
        this.screen = settingChangeTeachInfoScreen;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.engine.popScreen();
        dialog.dismiss();
    }
}
