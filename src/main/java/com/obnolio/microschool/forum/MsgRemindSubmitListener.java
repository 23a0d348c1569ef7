/*
 * Right top-bar handler for the message reminder screen; it sends the silent-mode choice to the
 * server.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class MsgRemindSubmitListener implements View.OnClickListener {
    final SettingGeneralMsgRemindScreen screen;

    MsgRemindSubmitListener(SettingGeneralMsgRemindScreen settingGeneralMsgRemindScreen) {
        this.screen = settingGeneralMsgRemindScreen;
    }

    @Override
    public void onClick(View view) {
        // If the network check fails, no progress is shown and nothing is sent; otherwise the
        // progress indicator goes up first, and initData dismisses it when the reply arrives.
        if(screen.isNetworkReady()) {
            screen.showProgressById(com.obnolio.microschool.StringResources.submit_loading_tip, true, true);
            screen.submitFilterMsg();
        }
    }
}
