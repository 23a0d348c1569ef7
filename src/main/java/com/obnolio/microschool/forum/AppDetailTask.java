/*
 * Fetches a url in the background and hands the outcome, together with the caller's what code, to
 * an HttpCallback.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.util.HttpCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GETs the url on its own thread and reports to the callback: state 1 with the body on HTTP 200,
 * state 0 otherwise.
 */
class AppDetailTask extends Thread {

	private final HttpCallback callback;
	private final String url;
	private final int what;

	AppDetailTask(HttpCallback callback, String url, int what) {
		this.callback = callback;
		this.url = url;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				callback.onResult(1, what, EntityUtils.toString(response.getEntity(), "UTF-8"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-200 status and any exception both end here with state 0 and a null body. The
		// callback runs on this worker thread, so any UI work has to be posted from it.
		callback.onResult(0, what, null);
	}
}
