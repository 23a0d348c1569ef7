/*
 * Drives hold-to-record voice input on the chat screen. A press starts recording if the SD card
 * can be used. A release stops recording, then either shows a too-short tip for clips under one
 * second or opens the preview panel.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

public class VoiceTouchListener implements View.OnTouchListener {

	float downX;
	float downY;
    final MessageListScreen chatFragment;
    
	public VoiceTouchListener(MessageListScreen chatFragment) {
		super();
		this.chatFragment = chatFragment;
		this.downX = 0;
		this.downY = 0;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Any touch event, not only a press, stops audio that is playing; -1 is the id tested as
		// nothing playing.
		if (chatFragment.playingMessageId != -1) {
			chatFragment.stopPlayingMessage();
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean bSdcarUsed = NetworkUtil.isSdcardAvailable();
			if (bSdcarUsed == false)
			{
				Toast.makeText(chatFragment.engine.getContext(), chatFragment.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
			}
			else{
				downX = event.getRawX();
				downY = event.getRawY();
				// The recording flag keeps a repeated down event from starting a second recording.
				if (!chatFragment.recording) {
					chatFragment.startRecording();
					chatFragment.showRecordingUi();
					chatFragment.recordButton.setBackgroundResource(DrawableIds.voice_rcd_btn_pressed_v2);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) { 
			LogUtil.debug("JXT", "press up"); 

			if (chatFragment.recording) {							
				chatFragment.stopRecording();		
				// A release 800 ms after recordStartTime shows the too-short tip, and 1000 ms or
				// more opens the preview. In both cases recording has already been stopped.
				if (System.currentTimeMillis() - chatFragment.recordStartTime < 1000) {
					Toast.makeText(chatFragment.engine.getContext(), StringResources.recording_time_too_short, Toast.LENGTH_SHORT).show();
				} else {
					chatFragment.showPreviewPanel();
				}				
				chatFragment.recordStartTime = 0;
				chatFragment.recordButton.setBackgroundResource(DrawableIds.voice_rcd_btn_nor_v2);
			}			
		}
		// Returning true consumes every event, so this view keeps getting the move and up events
		// of the same gesture.
		return true;
	}

}
