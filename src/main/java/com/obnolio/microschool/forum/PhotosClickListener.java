/*
 * Gallery button of the image-source popup: with external storage mounted it closes the popup and
 * navigates to another screen, otherwise it shows a storage toast.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.util.NetworkUtil;

class PhotosClickListener implements View.OnClickListener {

	final ForumPublishScreen owner;

	PhotosClickListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isSdCardMounted()) {
			owner.dismissPopup();
			// The BookCache page is set before navigating, so it is already in place when the next
			// screen starts.
			BookCache.getInstance().setCurrentPage(73);
			owner.engine.navigate(96);
		} else {
			Toast.makeText(
					owner.engine.getActivity(),
					owner.getString(StringResources.tip_sdcard_cannot_use),
					Toast.LENGTH_SHORT).show();
		}
	}
}
