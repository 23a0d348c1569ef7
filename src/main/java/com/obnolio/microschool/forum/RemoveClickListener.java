/*
 * Sort button of the detail screen. When the network is ready it stops audio and stores the
 * current message as the only selected message. It then sets operation type 2 in MessageManager
 * before showing fragment 59.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.message.MessageSummary;

import java.util.Vector;

class RemoveClickListener implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		RemoveClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			// With no network the tap has no effect.
			if (owner.isNetworkReady()) {
				MessageSummary message = owner.messageManager.getCurrentMessage();
				if (owner.playingId != -1) {
					owner.stopAudio(message);
				}

				Vector<MessageSummary> removeIDs = new Vector<MessageSummary>();
				removeIDs.add(owner.messageManager.getCurrentMessage());
				owner.messageManager.setSelectedMessages(removeIDs);
				owner.messageManager.setOperationType((byte) 2);
				owner.engine.showFragment(59);
			}
		}
	}
