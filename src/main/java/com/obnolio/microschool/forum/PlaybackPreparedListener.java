/*
 * In the prepared callback, calls setSpeakerMode with the current user's isSpeakerOn() flag, so
 * playback follows the speaker or earpiece setting.
 */
package com.obnolio.microschool.forum;

import android.media.MediaPlayer;

import com.obnolio.microschool.model.UserManager;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
		final FavoriteDetailFragment owner;

		PlaybackPreparedListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {

			if (UserManager.getInstance().getCurrentUser().isSpeakerOn()) {
				owner.setSpeakerMode(true);
			} else {
				owner.setSpeakerMode(false);
			}
		}
	}
