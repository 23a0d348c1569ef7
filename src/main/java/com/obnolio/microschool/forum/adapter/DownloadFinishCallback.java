/*
 * Runs when a photo's download finishes. It stores the returned bytes and name on the cached
 * ImageItem for that photo and adds the photo's chapter entry to BookCache if it is not already
 * there. It then posts the item to the adapter's handler as a message with what set to 1.
 */
package com.obnolio.microschool.forum.adapter;

import android.os.Message;

import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;
import com.obnolio.microschool.util.FileDownloadCallback;
import com.obnolio.microschool.util.LogUtil;

class DownloadFinishCallback implements FileDownloadCallback {
	final BucketPhotoAdapter adapter;
	private final int position;

	DownloadFinishCallback(BucketPhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onDataFinished(byte[] data, String name) {
		LogUtil.logDebug("dcc", "dataFinish position=" + position + ", imageId=" + adapter.photos.get(position).getId());

		// The item is found by the photo's id, so it must already be in ImageCache when the
		// download reports back.
		ImageItem img = ImageCache.getInstance().findImage(adapter.photos.get(position).getId());
		img.setData(data);
		img.setName(name);

		ChapterInfo chapter = adapter.photos.get(position);
		// The contains check keeps duplicates out of the chapter list if the same photo finishes
		// more than once.
		if (chapter != null && !BookCache.getInstance().getChapters().contains(chapter)) {
			BookCache.getInstance().getChapters().add(chapter);
		}

		// Message.obtain reuses a pooled message; what 1 separates this from the what 2 message
		// that PictureCheckListener sends on deselect.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = img;
		adapter.handler.sendMessage(msg);

	}

}
