/*
 * Handles a tap on a list row using the current message, not the tapped position. Status 2 opens
 * the picture full size with a progress bar and records its path in currentPath. Status 4 with a
 * senderName toggles audio: tapping the message that is playing stops it, otherwise any playback
 * is stopped and this message starts.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

class ItemClickListener implements AdapterView.OnItemClickListener {
		final FavoriteDetailFragment owner;

		ItemClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			MessageSummary message = owner.messageManager.getCurrentMessage();
			if (message.getStatus() == 2) {
				owner.photoView.setVisibility(View.VISIBLE);
				owner.loadingProgress.setVisibility(View.VISIBLE);
				// The progress bar is attached as the photo view's tag while the image loader
				// fills the view.
				owner.photoView.setTag(owner.loadingProgress);

				ImageLoader2 mImageLoader = new ImageLoader2(owner.engine.getMainActivity());
				if (message.getExtraInfo() != null
						&& !"".equals(message.getExtraInfo().trim())) {
					mImageLoader.loadImage(message.getExtraInfo(),
							owner.photoView, -1);
					owner.currentPath = NetworkUtil
							.getCachedPath(message.getExtraInfo());
				} else {
					mImageLoader.loadImage(
							NetworkUtil.getLocalPath(message.getAvatarUrl()),
							owner.photoView, -1);
					owner.currentPath = NetworkUtil
							.getLocalPath(message.getAvatarUrl());
				}
			} else if (message.getStatus() == 4
					&& message.getSenderName() != null) {
				if (owner.playingId == message.getUserId()) {
					owner.stopAudio(message);
				} else {
					// stopAudio runs first so that a previous player is stopped and playingId is
					// cleared before the new playback sets them again.
					owner.stopAudio(message);
					owner.startAudio(message);
				}
			}
		}
	}
