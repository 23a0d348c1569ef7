/*
 * Turns the photos checked in the shared PhotoItemHolder into sent picture messages when a message
 * with what 0 reaches this handler; other what values are ignored. For each checked item it fills
 * a ChatMessage with the current user, the current time and the item's path, then hands it, with
 * the item's thumbnail bytes, to the owning MessageListScreen. After the whole list is walked, the
 * holder's scanning flag is cleared.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.data.PhotoItem;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.NetworkUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

class FileScanHandler extends Handler {
	final MessageListScreen owner;

	FileScanHandler(MessageListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x00) {
			PhotoItemHolder holder = PhotoItemHolder.getInstance();
			List<PhotoItem> items = holder.getItems();
			for (PhotoItem item : items) {
				if (item.isChecked()) {
					Date date = new Date(System.currentTimeMillis());
					// fileName is the text after the last separator, e.g. "/x/p.jpg" gives
					// "p.jpg"; with no separator, lastIndexOf is -1 and the whole path is kept.
					String fileName = item.getPath().substring(item.getPath().lastIndexOf(File.separator) + 1);
					ChatMessage message = new ChatMessage();
					message.senderId = UserManager.getInstance().getCurrentUser().getUserId();
					message.sendTime = date;
					// a trailing "_" on the path is dropped
					if (item.getPath() != null && item.getPath().endsWith("_")) {
						message.content = item.getPath().substring(0, item.getPath().length() - 1);
					} else {
						message.content = item.getPath();
					}
					// As for a camera picture, both paths are the local file named by content, so
					// "/x/p.jpg_" maps from "/x/p.jpg".
					message.url = NetworkUtil.toLocalPath(message.content);
					message.thumbPath = NetworkUtil.toLocalPath(message.content);
					message.messageType = 2;
					message.fileName = fileName;
					message.progress = 100;
					owner.sendMessage(message, item.getThumbnailBytes());
				}
			}
			holder.setScanning(false);

		}

	}
}
