/*
 * Binder handed to clients of DownloadService; its methods write the service's shared fields and
 * pass the work to DownloadStarter or to the service handler.
 */
package com.obnolio.microschool.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public void startDownload() {
		// A second call while a download thread is still alive does nothing.
		if (service.downloadThread == null || !service.downloadThread.isAlive()) {
			service.progress = 0;
			service.showNotification();
			new DownloadStarter(this).start();
		}
	}

	public void setListener(com.obnolio.microschool.widget.ProgressCallback progressCallback) {

		service.progressCallback = progressCallback;
	}

	public void cancel() {
		service.cancelled = true;
	}

	public void stop() {
		service.handler.sendEmptyMessage(2);
	}
}
