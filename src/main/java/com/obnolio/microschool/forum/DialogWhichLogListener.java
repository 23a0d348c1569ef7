/*
 * Dialog button handler that logs the pressed button index under the "dcc" tag, then calls saveSex
 * on the user info fragment.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.util.LogUtil;

class DialogWhichLogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment owner;

    DialogWhichLogListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        LogUtil.logDebug("dcc", "which=" + which);
        owner.saveSex();
    }
}
