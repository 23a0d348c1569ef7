/*
 * Handles a tap on a photo thumbnail in the picker grid by toggling whether that photo is selected
 * for sending. Selecting makes or reuses an ImageItem in ImageCache, marks the chapter downloaded
 * and runs a DownloadTask on the adapter's executor. Deselecting removes the item from the cache
 * and posts it to the adapter's handler with what 2. The item's state goes from 0 to 1 on select,
 * and each tap proceeds only from the state its branch expects.
 */
package com.obnolio.microschool.forum.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;
import com.obnolio.microschool.util.DownloadTask;
import com.obnolio.microschool.util.FileDownloadCallback;
import com.obnolio.microschool.util.LogUtil;

 class PictureCheckListener implements View.OnClickListener {
	final BucketPhotoAdapter adapter;
	private final FileDownloadCallback downloadCallback;
	private final int position;
	private final PictureViewHolder holder;

	PictureCheckListener(BucketPhotoAdapter adapter, PictureViewHolder holder, int position,
			FileDownloadCallback downloadCallback) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.downloadCallback = downloadCallback;
	}

	@Override
	public void onClick(View v) {
		CheckBox cBox = holder.checkBox;
		LogUtil.logDebug("dcc", "position=" + position + ", cBox.isChecked()="
				+ cBox.isChecked());

		ImageView cImg = (ImageView) v;
		// The bitmap is read from the tapped view's drawable; if it is null, a toast is shown and
		// the click ends.
		Bitmap imageBitmap = ((BitmapDrawable) (cImg.getDrawable()))
				.getBitmap();
		if (imageBitmap == null) {
			Toast.makeText(adapter.context, "该图片已损坏，请选择其他图片!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The limit applies only when selecting: more than 9 selected items plus cached images
		// shows a toast and changes nothing. For example, 4 selected plus 6 cached gives 10 and
		// blocks the tap, while 4 plus 5 gives 9 and lets it through.
		ChapterInfo chapter = adapter.photos.get(position);
		if (!chapter.isDownloaded()
				&& ((PhotoItemHolder.getInstance().getSelectedItems().size() + ImageCache
						.getInstance().getImages().size()) > 9)) {
			Toast.makeText(adapter.context, "已经到达发送图片上限!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A cached item for this photo id is reused if one exists; otherwise one is built from a
		// copy of the displayed bitmap with state 0 and added to the cache.
		ImageItem img = ImageCache
				.getInstance().findImage(adapter.photos.get(position).getId());

		if (img == null) {
			LogUtil.logDebug("dcc", "position=" + position + ", imageBitmap="
					+ imageBitmap + ", imageBitmap.getWidth()="
					+ imageBitmap.getWidth() + ", imageBitmap.getHeight()="
					+ imageBitmap.getHeight());
			
			// Copying with isMutable false gives the cache item its own immutable bitmap, separate
			// from the one the view displays.
			Bitmap newBitmap = imageBitmap.copy(imageBitmap.getConfig(), false);
			
			LogUtil.logDebug("dcc", "position=" + position + "newBitmap="
					+ newBitmap + ", newBitmap.getWidth()="
					+ newBitmap.getWidth() + ", newBitmap.getHeight()="
					+ newBitmap.getHeight());
			img = new ImageItem(
					adapter.photos.get(position).getId(), adapter.photos.get(position).getTitle(), null,
					newBitmap);
			img.setState(0);
			ImageCache.getInstance().getImages().add(img);
		}

		// Deselecting requires state 2 and selecting requires state 0; any other state, such as 1
		// while a download is running, makes the tap return after only a log line.
		if (chapter.isDownloaded() && img.getState() != 2) {
			LogUtil.logDebug("dcc", "position=" + position
					+ ", wrong state check but not finish, state="
					+ img.getState());
			return;
		} else if (!chapter.isDownloaded()
				&& img.getState() != 0) {
			LogUtil.logDebug("dcc", "position=" + position
					+ ", wrong state uncheck but not init, state="
					+ img.getState());
			return;
		}

		// The chapter flag, checkbox and item state change together, so the next tap takes the
		// other branch.
		if (!chapter.isDownloaded()) {
			chapter.setDownloaded(true);
			holder.checkBox.setChecked(true);
			img.setState(1);
			// The download runs on the adapter's executor and reports to downloadCallback when it
			// ends.
			adapter.executor.execute(new DownloadTask(adapter.photos.get(position).getTitle(),
					imageBitmap, downloadCallback));
		} else {
			chapter.setDownloaded(false);
			holder.checkBox.setChecked(false);
			img.setState(0);

			if (img != null) {
				// Removing the item frees a slot under the 9-image limit, and the what 2 message
				// carries the removed item to the adapter's handler.
				ImageCache.getInstance().getImages().remove(img);
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = img;
				adapter.handler.sendMessage(msg);
			}
		}

	}

}
