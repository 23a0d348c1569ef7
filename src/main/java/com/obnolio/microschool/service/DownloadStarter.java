/*
 * Runs DownloadService.startDownload on its own thread, keeping file preparation off the caller's
 * thread.
 */
package com.obnolio.microschool.service;

class DownloadStarter extends Thread {
	final DownloadBinder binder;

	DownloadStarter(DownloadBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.service.startDownload();
	}
}
