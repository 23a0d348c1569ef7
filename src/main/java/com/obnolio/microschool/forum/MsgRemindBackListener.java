/*
 * Left top-bar handler for the message reminder screen; it calls goBack, which pops the screen
 * without submitting or saving the checkbox.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MsgRemindBackListener implements View.OnClickListener {
    final SettingGeneralMsgRemindScreen screen;

    MsgRemindBackListener(SettingGeneralMsgRemindScreen settingGeneralMsgRemindScreen) {
        this.screen = settingGeneralMsgRemindScreen;
    }

    @Override
    public void onClick(View view) {
        screen.goBack();
    }
}
