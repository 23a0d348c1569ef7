/*
 * Callback that FileDownloader invokes with the save path once a file has been fully written.
 */
package com.obnolio.microschool.service;

public interface DownloadListener {
	public void onDownloaded(String savePath);
}
