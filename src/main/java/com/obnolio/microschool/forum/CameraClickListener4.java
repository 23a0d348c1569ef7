/*
 * Grid item click handler that starts image capture on the message list screen it reaches through
 * the adapter.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CameraClickListener4 implements View.OnClickListener {
	final MessageGridAdapter adapter;

	CameraClickListener4(MessageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.screen.captureImage();
	}
}
