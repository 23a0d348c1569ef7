/*
 * Dialog button handler that runs the settings screen's cache clear and logout, then dismisses the
 * dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

/**
 * 清除缓存并注销确定监听
 * 
 *
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SettingGeneralFragment fragment;

	ClearCacheConfirmListener(SettingGeneralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearCacheAndLogout();
		dialog.dismiss();
	}
}
