/*
 * Handler that keeps the strip of checked photos in step with messages whose obj is an ImageItem.
 * Adding inflates a child view tagged with the item's id, shows its bitmap and wires a
 * CheckedItemClickListener. Removing finds that view by the same tag. Both paths refresh the done
 * button from the image cache count, and a null obj is ignored.
 */
package com.obnolio.microschool.forum.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;
import com.obnolio.microschool.util.LogUtil;

class CheckedPhotoHandler extends Handler {
	final BucketPhotoAdapter adapter;
	
	CheckedPhotoHandler(BucketPhotoAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 1 adds a checked photo, 2 removes it
		if(msg.what == 1) {
			ImageItem imageItem = (ImageItem)msg.obj;
			if(imageItem != null) {
				View view = adapter.inflater.inflate(LayoutIds.bucket_photo_checked_child_item, null);
				// The id string tag is how removal, both here and in CheckedItemClickListener,
				// finds this view.
				view.setTag(imageItem.getId() + "");
				ImageView child = (ImageView)view.findViewById(ViewIds.checked_image_item_iv);
				child.setImageBitmap(imageItem.getBitmap());
				adapter.checkedContainer.addView(view);
				view.setOnClickListener(new CheckedItemClickListener(this, imageItem));
				LogUtil.logDebug("dcc", "handleMessage resultInfo=" + imageItem.getId() + ", getThreadState=" + imageItem.getState());
				// The item is set to state 2 only after its view is in the strip.
				imageItem.setState(2);
				adapter.updateDoneButton(ImageCache.getInstance().getImages().size());
			}
		} else if(msg.what == 2) {
			ImageItem imageItem = (ImageItem)msg.obj;
			if(imageItem != null) {
				View view = adapter.checkedContainer.findViewWithTag(imageItem.getId() + "");
				if(view != null)
					adapter.checkedContainer.removeView(view);
				adapter.updateDoneButton(ImageCache.getInstance().getImages().size());
			}
		}
	}
}
