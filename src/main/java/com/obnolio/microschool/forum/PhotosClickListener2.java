/*
 * Opens a picker for any image type when external storage is ready; otherwise it shows a toast.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class PhotosClickListener2 implements View.OnClickListener {

	final AvatarFragment fragment;

	PhotosClickListener2(AvatarFragment a) {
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

			// Request code 200 is the one AvatarFragment.onActivityResult handles by turning the
			// returned Uri into a file path.
			Intent intent = new Intent();

			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			fragment.engine.startActivityForResult(intent,
					200);
		}
	}

}
