/*
 * Routes download callbacks to the dialog: "finish" dismisses it, and any other value is treated
 * as a progress percent.
 */
package com.obnolio.microschool.widget;

class UpgradeProgressListener implements ProgressCallback {
    final UpgradeDialog dialog;

    UpgradeProgressListener(final UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onProgressUpdate(Object obj) {
        if ("finish".equals(obj)) {
            this.dialog.dismiss();
        } else {
            // A non-Integer value throws ClassCastException here; the percent travels as the
            // message's what field.
            final Integer progress = (Integer) obj;
            this.dialog.progressHandler.sendEmptyMessage(progress);
        }
    }
}
