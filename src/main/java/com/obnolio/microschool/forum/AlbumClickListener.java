/*
 * Grid item click handler that opens the message list screen's image picker through the adapter's
 * screen reference.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
	final MessageGridAdapter adapter;

	AlbumClickListener(MessageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.screen.openImagePicker();
	}
}
