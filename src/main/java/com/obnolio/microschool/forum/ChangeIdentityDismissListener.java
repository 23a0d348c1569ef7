/*
 * Closes the identity success dialog and does nothing more, so the user stays on the identity
 * screen after confirming.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ChangeIdentityDismissListener implements DialogInterface.OnClickListener {
    final ChangeIdentityScreen screen;

    ChangeIdentityDismissListener(ChangeIdentityScreen screenIn) {
    	screen = screenIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
