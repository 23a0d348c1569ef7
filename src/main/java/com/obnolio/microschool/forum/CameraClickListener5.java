/*
 * Starts the system camera for a new avatar photo when external storage is ready; otherwise it
 * shows a toast.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraClickListener5 implements View.OnClickListener {

	final AvatarFragment fragment;

	CameraClickListener5(AvatarFragment a) {
		fragment = a;
	}

	@Override
	public void onClick(View v) {
		// 是否存在SD卡
		if (!NetworkUtil.isSdCardReady()) {
			Toast.makeText(fragment.engine.getActivityContext(),
					fragment.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The output Uri is kept on the fragment while the camera runs. Request code 100 is
			// what AvatarFragment.onActivityResult checks for this path.
			fragment.photoUri = fragment.createPhotoUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
			fragment.engine.startActivityForResult(intent,
					100);
		}
	}

}
