/*
 * Reacts to taps on a thumbnail tile of the publish grid after hiding the keyboard.
 */
package com.obnolio.microschool.forum;

import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.PhotoItem;
import com.obnolio.microschool.forum.adapter.OnImageClickListener;

class ImagePickListener implements OnImageClickListener {

	final ForumPublishScreen owner;

	ImagePickListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onImageClick(int position, ImageView imageView) {
		owner.hideKeyboard2();

		// Positions 0 to 8 select the item; an uploaded item then opens another screen, and any
		// other item opens the image-source popup. Position 9, the tenth tile, only gets a limit
		// toast.
		if (position < 9) {
			owner.publishData.selectItem(position);
			if (((PhotoItem) owner.publishData.getItems().get(position)).isUploaded()) {
				owner.engine.navigate(89);
			} else {
				owner.showImagePicker();
			}
		} else {
			Toast.makeText(
					owner.engine.getActivity(),
					owner.getString(StringResources.tip_can_not_publish_image_more),
					Toast.LENGTH_SHORT).show();
		}

	}
}
