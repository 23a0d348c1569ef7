/*
 * Subscribe row handler for ThirdAppDetailFragment that only shows a short toast saying the
 * feature is not yet available.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

class SubscribeClickListener implements View.OnClickListener {
	final ThirdAppDetailFragment fragment;
	SubscribeClickListener(ThirdAppDetailFragment f) {
		fragment = f;
	}
	public void onClick(View v) {
		Toast.makeText(fragment.getActivity(), "暂未开通此功能.", Toast.LENGTH_SHORT).show();
	}
}
