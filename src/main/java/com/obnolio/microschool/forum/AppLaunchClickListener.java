package com.obnolio.microschool.forum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 详情页（99）的启动按钮：请系统打开应用详情里的appUrl
 */
class AppLaunchClickListener implements View.OnClickListener {
	final ThirdAppDetailFragment fragment;
	AppLaunchClickListener(ThirdAppDetailFragment f) {
		fragment = f;
	}
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.engine.appDetail.appUrl)));
	}
}
