/*
 * Back button of the bucket list; it delegates to disconnect, which empties the selection caches
 * before leaving.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhotoBucketBackListener implements View.OnClickListener {
	final PhotoBucketFragment fragment;

	PhotoBucketBackListener(PhotoBucketFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
        this.fragment.disconnect();
	}
}
