/*
 * Back button of the favorite detail screen: it stops audio if playingId shows something playing,
 * then shows fragment 60.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.message.MessageSummary;

class BackClickListener2 implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		BackClickListener2(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			MessageSummary message = owner.messageManager.getCurrentMessage();
			if (owner.playingId != -1) {
				owner.stopAudio(message);
			}

			owner.engine.showFragment(60);
		}
	}
