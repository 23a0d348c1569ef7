/*
 * Handler that shows download progress as text on the dialog's progress button.
 */
package com.obnolio.microschool.widget;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.R;

class UpgradeProgressHandler extends Handler {
    final UpgradeDialog dialog;

    UpgradeProgressHandler(final UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        // msg.what carries the percent, so 42 displays the update_getting_updatepack string
        // followed by "42%".
        this.dialog.progressButton
                .setText(this.dialog.context.getResources().getString(
                        R.string.update_getting_updatepack) + msg.what + "%");
    }
}
