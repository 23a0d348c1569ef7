/*
 * Tap handler for a photo page in the browser; a tap on the image calls the owning screen's
 * disconnect through the adapter, leaving the browser.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.photoview.OnPhotoTapListener;

class PhotoTapListener3 implements OnPhotoTapListener {

    final ImagePagerAdapter2 adapter;

    PhotoTapListener3(ImagePagerAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.screen.disconnect();
    }

}
