/*
 * One listener is shared by the back, forward and refresh buttons of the web detail screen and
 * picks its action from the clicked view's id. Back and forward only move when the WebView history
 * allows it. Refresh sets loadRequested so the reload shows the loading dialog. Nothing happens
 * once fragment.webView is null, as after disconnect.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.ViewIds;

class NavButtonListener implements View.OnClickListener {
    final WebDetailFragment fragment;

    NavButtonListener(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            if (v.getId() == ViewIds.btn_backward) {
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                }
            } else if (v.getId() == ViewIds.btn_forward) {
                if (fragment.webView.canGoForward()) {
                    fragment.webView.goForward();
                }
            } else if (v.getId() == ViewIds.btn_refresh) {
                if ((fragment.engine != null) && (fragment.webView != null)) {
                    fragment.loadRequested = true;
                    fragment.webView.reload();
                }
            }
        }
    }
}
