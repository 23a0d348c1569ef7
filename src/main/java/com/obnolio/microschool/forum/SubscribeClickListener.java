package com.obnolio.microschool.forum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
	final ThirdAppDetailFragment fragment;
	SubscribeClickListener(ThirdAppDetailFragment f) {
		fragment = f;
	}
	/**
	 * Asks the system to launch the app: its address (appUrl) is opened with ACTION_VIEW.
	 */
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.engine.appDetail.appUrl)));
	}
}
