/*
 * Click handler for the change-teach-info screen's top-bar back button; it asks that screen's
 * engine to switch to screen 40 instead of popping the stack.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ChangeTeachInfoBackListener implements View.OnClickListener {
    final SettingChangeTeachInfoScreen screen;

    ChangeTeachInfoBackListener(SettingChangeTeachInfoScreen settingChangeTeachInfoScreen) {
        this.screen = settingChangeTeachInfoScreen;
    }

    @Override
    public void onClick(View view) {
        screen.engine.switchScreen(40);
    }
}
