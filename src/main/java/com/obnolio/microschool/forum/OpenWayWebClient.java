/*
 * Makes every link clicked in the OpenWayFragment page load in the same WebView by loading it
 * itself and returning true, which stops WebView from handing the link elsewhere.
 */
package com.obnolio.microschool.forum;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OpenWayWebClient extends WebViewClient {
    final OpenWayFragment fragment;
    
    OpenWayWebClient(OpenWayFragment openWayFragment) {
        fragment = openWayFragment;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);

        return true;
    }
}
