/*
 * Sends downloads started in the detail fragment's WebView to another app. The URL is wrapped in
 * an ACTION_VIEW intent and started from the owning fragment.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class DetailDownloadListener implements DownloadListener {
	final WebDetailFragment owner;

	DetailDownloadListener(WebDetailFragment fragment) {
		owner = fragment;
	}

	/**
	 * A link to a file is handed to the system (browser or download manager) to fetch.
	 */
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Type, size and disposition are ignored, so the app that claims the URL decides how to
		// fetch it.
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
