/*
 * Gallery option of the topic list screen's upload popup. With storage present, it closes the
 * popup and asks the system for an image through the engine; otherwise a toast explains why
 * nothing opens.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class GalleryClickListener2 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	GalleryClickListener2(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Needs the SD card. Any image may be picked; request 200 keeps the result apart from the
	 * camera's 100.
	 */
	public void onClick(View v) {
		if (NetworkUtil.isSdCardAvailable()) {
			// The popup is closed before the picker starts, so it is gone when the result comes
			// back.
			owner.dismissUploadWindow();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			owner.engine.startActivityForResult(intent, 200);
		} else {
			Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
		}
	}
}
