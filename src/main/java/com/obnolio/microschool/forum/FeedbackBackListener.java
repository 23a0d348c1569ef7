/*
 * Top-bar back handler for the feedback screen; it pops that screen from the engine without
 * sending anything.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {
    final SettingFeedbackScreen screen;

    FeedbackBackListener(SettingFeedbackScreen settingFeedbackScreen) {
        this.screen = settingFeedbackScreen;
    }

    @Override
    public void onClick(View view) {
        screen.engine.popScreen();
    }
}
