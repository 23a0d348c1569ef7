package com.obnolio.microschool.forum;

import android.content.Intent;

import com.obnolio.microschool.service.DownloadListener;

class SearchResultCallback implements DownloadListener {
	final PhoneSearchFragment fragment;

	SearchResultCallback(PhoneSearchFragment fragment) {
	    this.fragment = fragment;
	}
	
	/**
	 * Broadcasts RECV_MSG with msg 2 once the avatar download finishes. The downloaded path
	 * argument is not used.
	 */
	@Override
	public void onDownloaded(String arg0) {
		Intent intent = new Intent();
		intent.setAction("com.obnolio.microschool.action.RECV_MSG");
		intent.putExtra("msg", 2);
		fragment.context.sendBroadcast(intent);
	}
}
