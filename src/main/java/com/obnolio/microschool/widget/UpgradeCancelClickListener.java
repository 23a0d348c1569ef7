/*
 * Click handler for the upgrade dialog's cancel button that records the refusal in AppConfig and
 * then closes the dialog.
 */
package com.obnolio.microschool.widget;

import android.view.View;

import com.obnolio.microschool.config.AppConfig;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.Date;

/**
 * 取消
 */
class UpgradeCancelClickListener implements View.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeCancelClickListener(final UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Increments the stored cancel count (for example 2 becomes 3) and stamps today's date as
        // yyyy-MM-dd, then saves both.
        final int clickCancelUpCount = AppConfig.getInstance().getCancelUpgradeCount();
        AppConfig.getInstance().setCancelUpgradeCount(clickCancelUpCount + 1);
        AppConfig.getInstance().setCancelUpgradeDate(NetworkUtil.formatDate(new Date(), "yyyy-MM-dd"));
        AppConfig.getInstance().save();
        this.dialog.dismiss();
    }
}
