/*
 * Routes the detail screen's back button to WebDetailFragment.disconnect, which either closes a
 * full-screen video or leaves the page.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    final WebDetailFragment fragment;
    
    DetailBackListener(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.disconnect();
    }

}
