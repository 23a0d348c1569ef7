/*
 * Runs on the thread whose looper is current when the handler is built and maps three message
 * codes onto the personal page screen: 0 scrolls the list to the top, 1 hides the footer, and 2
 * reloads personal info and topics.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.util.LogUtil;

class ForumMessageHandler2 extends Handler {
    final ForumPersonalPageScreen owner;

    ForumMessageHandler2(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void handleMessage(Message msg) {
        LogUtil.logDebug("dcc", "handleMessage msg.what=" + msg.what);
        if (msg.what == 0) {
            owner.listView.scrollToTop();
        } else if (msg.what == 1) {
            // 8 is View.GONE; footer dividers are turned off so no line is left under the hidden
            // footer.
            owner.footerView.setSelfVisible(8);
            owner.listView.setFooterDividersEnabled(false);
        } else if (msg.what == 2) {
            owner.requestPersonalInfo();
            owner.loadPersonalTopics(true);
        }
    }
}
