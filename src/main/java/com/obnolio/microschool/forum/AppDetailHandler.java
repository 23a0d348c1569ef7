/*
 * Runs on the looper thread of whoever created the handler and turns an app-detail result into UI:
 * a toast on failure, otherwise the detail page.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.thirdapp.AppDetail;

/**
 * A fetched app detail is handed to the engine and its detail page (99) opened; what -999 means
 * the request failed.
 */
class AppDetailHandler extends Handler {

	final ForumListFragment appCenter;

	AppDetailHandler(ForumListFragment appCenter) {
		this.appCenter = appCenter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -999) {
			Toast.makeText(appCenter.engine.getActivity(), StringResources.network_disable, Toast.LENGTH_SHORT).show();
		} else {
			// Stored on the engine before the state change, so page 99 can find it when it opens.
			appCenter.engine.appDetail = (AppDetail) msg.obj;
			appCenter.engine.goToState(99);
		}
	}
}
