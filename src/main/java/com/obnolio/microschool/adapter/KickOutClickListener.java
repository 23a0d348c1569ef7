/*
 * Handles the button of the non-cancelable kick-out dialog by logging the user out locally and
 * returning the engine to state 1.
 */
package com.obnolio.microschool.adapter;

import android.content.DialogInterface;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;

class KickOutClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    KickOutClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserInfo user = UserManager.getInstance().getCurrentUser();
        // Login state 1 is saved to the database before the service stops. The kick-out flag is
        // cleared before the state change, so fragments attached later do not show the dialog
        // again.
        user.setLoginState(1);
        user.saveToDatabase(DatabaseHelper.getDatabase(), false);
        fragment.prepareRelogin();
        fragment.clearKickOutFlag();
        fragment.engine.setState(1, false);
    }
}
