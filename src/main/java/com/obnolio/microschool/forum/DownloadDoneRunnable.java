/*
 * Posted to the chat screen's main handler when a DownloadThread completes, so the screen's
 * onConnectionChanged(true) runs there.
 */
package com.obnolio.microschool.forum;

class DownloadDoneRunnable implements Runnable {
    final DownloadThread downloadThread;
    
	DownloadDoneRunnable(DownloadThread downloadThread) {
		super();
		this.downloadThread = downloadThread;
	}

	public void run() {
		downloadThread.chatFragment.onConnectionChanged(true);		
	}
}
