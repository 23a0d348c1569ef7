/*
 * Keeps the help WebView from following links on its own: every link reports as handled, and only
 * an exact match of one of the two help pages is reloaded explicitly.
 */
package com.obnolio.microschool.forum;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final OpenWayScreen helpFragment;

	HelpWebViewClient(OpenWayScreen fragment) {
		this.helpFragment = fragment;
	}

	// only the help pages are loaded, every other url is swallowed
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && ("http://www.campus-help.example/t_help.html".equals(url) || "http://www.campus-help.example/p_help.html".equals(url))) {
			view.loadUrl(url);
			return true;
		} else {
			return true;
		}
	}
}
