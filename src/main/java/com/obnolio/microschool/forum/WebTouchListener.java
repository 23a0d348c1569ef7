/*
 * On every touch of the detail WebView, asks it to redraw through postInvalidate. It returns false
 * so the WebView still handles the touch normally.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;

import com.obnolio.microschool.util.LogUtil;

class WebTouchListener implements View.OnTouchListener {
    final WebDetailFragment fragment;
    
    WebTouchListener(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        LogUtil.logDebug("dcc", "onTouch");

        fragment.webView.postInvalidate();

        return false;
    }
}
