/*
 * Opens the system camera for a new picture after closing the upload choice window.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraClickListener3 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	CameraClickListener3(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Needs the SD card. The camera writes to the file createPhotoUri names, which request 100
	 * then hands on to the background clip screen.
	 */
	public void onClick(View v) {
		if (NetworkUtil.isSdCardAvailable()) {
			owner.dismissUploadWindow();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Kept on the screen so the handling of the request 100 result can find the file the
			// camera writes to.
			owner.photoUri = owner.createPhotoUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
			owner.engine.startActivityForResult(intent, 100);
		} else {
			// Without a usable SD card, only a toast is shown and the upload window stays open.
			Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
		}
	}
}
