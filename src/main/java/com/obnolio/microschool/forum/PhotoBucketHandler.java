/*
 * Receives the scan's completion on the looper of the thread that created the handler. Message 1
 * rebuilds the bucket rows from the chapter map and installs a fresh BucketAdapter over them;
 * other codes do nothing.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.forum.adapter.BucketAdapter;

class PhotoBucketHandler extends Handler {
	final PhotoBucketFragment fragment;

	PhotoBucketHandler(PhotoBucketFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
			case 1:
				this.fragment.buckets = this.fragment.buildBuckets(this.fragment.selectionManager.getChapterMap());
				this.fragment.adapter = new BucketAdapter(this.fragment.engine.getHostActivity(), this.fragment.buckets, this.fragment.listView);
				this.fragment.listView.setAdapter(this.fragment.adapter);
			default:
		}
	}
}
