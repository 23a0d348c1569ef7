/*
 * Keeps WebDetailFragment's screen in step with page loads. The title bar shows the loaded page's
 * title, and the loading dialog appears when a load starts after loadRequested was set. The dialog
 * is dismissed when the page finishes or fails, and the back and forward buttons are refreshed
 * after each page.
 */
package com.obnolio.microschool.forum;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.LogUtil;

class DetailWebViewClient extends WebViewClient {
    final WebDetailFragment fragment;

    DetailWebViewClient(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.logDebug("dcc", "onPageFinished");
        fragment.topBar.getTilte().setText(view.getTitle());
        fragment.dismissProgress();

        fragment.updateNavButtons();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.logDebug("dcc", "onPageStarted isLoad=" + fragment.loadRequested);
        
        // Clearing the flag here means at most one dialog is shown per time the flag is set, even
        // if the page starts several times during one load.
        if (fragment.loadRequested) {

            if (fragment.engine != null && fragment.engine.getActivity() != null) {
                fragment.showProgress(fragment.engine.getActivity().getString(StringResources.text_loading), true, true);
            }
            fragment.loadRequested = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        fragment.dismissProgress();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        // Links open inside this same WebView. Setting loadRequested first makes onPageStarted
        // show the loading dialog, and returning true tells WebView the load is already handled.
        fragment.loadRequested = true;
        view.loadUrl(url);
        fragment.engine.refreshHost();

        return true;
    }

}
