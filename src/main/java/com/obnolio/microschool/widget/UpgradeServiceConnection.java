/*
 * Receives the download service binder for the dialog, registers the dialog's progress listener on
 * it, and starts the download.
 */
package com.obnolio.microschool.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpgradeServiceConnection implements ServiceConnection {
    final UpgradeDialog dialog;

    UpgradeServiceConnection(final UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder must be a DownloadBinder, or this cast throws.
        this.dialog.downloadService = (com.obnolio.microschool.service.DownloadBinder) service;
        this.dialog.serviceBound = true;

        this.dialog.downloadService.setListener(this.dialog.progressListener);
        this.dialog.downloadService.startDownload();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Only the flag is cleared; downloadService keeps the old binder, so onKeyDown can still
        // call it.
        this.dialog.serviceBound = false;

    }
}
