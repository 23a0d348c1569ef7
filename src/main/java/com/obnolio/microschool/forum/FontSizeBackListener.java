/*
 * Back handler for the font size screen; it persists the checked radio through saveFontSize before
 * popping the screen, so leaving this way commits the choice.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class FontSizeBackListener implements View.OnClickListener {
    final SettingFontSizeScreen screen;

    FontSizeBackListener(SettingFontSizeScreen settingFontSizeScreen) {
        this.screen = settingFontSizeScreen;
    }

    @Override
    public void onClick(View view) {
        screen.saveFontSize();
        screen.engine.popScreen();
    }
}
