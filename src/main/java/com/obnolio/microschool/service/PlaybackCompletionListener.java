/*
 * Stops and releases the service's MediaPlayer when playback ends, then clears the field, since a
 * released player cannot be reused.
 */
package com.obnolio.microschool.service;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	final MessageService service;

	PlaybackCompletionListener( MessageService messageservice )
	{
		super();
		service = messageservice;
	}

	@Override
	public void onCompletion( MediaPlayer mediaplayer )
	{
		service.mediaPlayer.stop();
		service.mediaPlayer.release();
		service.mediaPlayer = null;
		
	}
}
