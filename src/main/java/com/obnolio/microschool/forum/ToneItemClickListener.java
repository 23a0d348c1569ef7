/*
 * List tap handler that stops the previous preview, plays the tapped sound and records its row and
 * title in the fragment for the confirm button to save.
 */
package com.obnolio.microschool.forum;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择铃声监听器
 *
 */
class ToneItemClickListener implements AdapterView.OnItemClickListener{
	final ToneChooseFragment fragment;

	ToneItemClickListener(ToneChooseFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//每次点击前先关闭前一次的播放
		if(fragment.currentRingtone!=null){
			fragment.currentRingtone.stop();
		}
		// If the URI yields no Ringtone, nothing plays and the earlier selection stays.
		Ringtone tone = RingtoneManager.getRingtone(fragment.engine.getContext(),Uri.parse(fragment.toneUris[position]));
		if(tone!=null){
			fragment.currentRingtone = tone;
			tone.play();//开始播放
			String title = tone.getTitle(fragment.engine.getContext());
			fragment.selectedIndex = position;
			fragment.selectedTitle = title;
		}
	}
}
