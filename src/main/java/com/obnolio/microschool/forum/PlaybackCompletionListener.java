/*
 * On playback end it clears playingId, then stops, resets, releases and nulls the shared player.
 * It also sets sendStatus 2 on the message passed in at creation and redraws the list.
 */
package com.obnolio.microschool.forum;

import android.media.MediaPlayer;

import com.obnolio.microschool.message.MessageSummary;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		MessageSummary message;
		final FavoriteDetailFragment owner;

		public PlaybackCompletionListener(FavoriteDetailFragment fragment,
				MessageSummary message) {
			super();
			owner = fragment;
			this.message = message;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			owner.playingId = -1;
			owner.mediaPlayer.stop();
			owner.mediaPlayer.reset();
			owner.mediaPlayer.release();
			owner.mediaPlayer = null;
			message.sendStatus = 2;

			owner.onConnectionChanged(false);
		}

	}
