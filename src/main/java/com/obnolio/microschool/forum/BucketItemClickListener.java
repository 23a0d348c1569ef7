/*
 * Handles a tap on a bucket row. It stores that bucket's cover value as BookCache's book name,
 * which is the key PhotoSelectFragment reads from the chapter map, then shows screen 97.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoBucketFragment fragment;

	BucketItemClickListener(PhotoBucketFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String data = this.fragment.buckets.get(position).getCover();
		this.fragment.selectionManager.setBookName(data);
		this.fragment.engine.showScreen(97, true);
	}
}
