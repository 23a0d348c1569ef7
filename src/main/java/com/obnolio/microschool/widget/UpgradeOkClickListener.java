/*
 * Click handler for the upgrade button that hands off to startUpgrade, which picks an in-app
 * download or an external one.
 */
package com.obnolio.microschool.widget;

import android.view.View;

/**
 * 点击升级按钮
 */
class UpgradeOkClickListener implements View.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeOkClickListener(final UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.startUpgrade();
    }
}
