package com.obnolio.microschool.forum;

import android.content.Intent;

import com.obnolio.microschool.service.DownloadListener;

class SearchResultCallback implements DownloadListener {
	final PhoneSearchFragment fragment;

	SearchResultCallback(PhoneSearchFragment fragment) {
	    this.fragment = fragment;
	}
	
	/**
	 * Broadcasts the role's RECV_MSG action with msg 2 once the avatar download finishes. The downloaded path
	 * argument is not used.
	 */
	@Override
	public void onDownloaded(String arg0) {
		Intent intent = new Intent();
		intent.setAction(fragment.engine.getRecvAction());
		intent.putExtra("msg", 2);
		fragment.context.sendBroadcast(intent);
	}
}
