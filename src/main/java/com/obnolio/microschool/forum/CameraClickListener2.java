/*
 * Handles the camera button of the image-source popup. When external storage is mounted, it closes
 * the popup and starts the system camera for a result; otherwise it only shows a storage toast.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraClickListener2 implements View.OnClickListener {

	final ForumPublishScreen owner;

	CameraClickListener2(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (NetworkUtil.isSdCardMounted()) {
			owner.dismissPopup();
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// createCaptureUri also records photoPath, and EXTRA_OUTPUT makes the camera write
			// into that file. Request code 100 is the code onActivityResult treats as a capture.
			owner.captureUri = owner.createCaptureUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					owner.captureUri);
			owner.engine.startActivityForResult(intent, 100);
		} else {
			Toast.makeText(
					owner.engine.getActivity(),
					owner.getString(StringResources.tip_sdcard_cannot_use),
					Toast.LENGTH_SHORT).show();
		}

	}
}
