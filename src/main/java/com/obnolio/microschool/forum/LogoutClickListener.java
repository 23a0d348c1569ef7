/*
 * Logout button handler for SettingFragment. It shows a confirmation dialog whose Yes button runs
 * LogoutConfirmListener, which reaches the fragment through this listener's field. No passes a
 * null listener, so that button only closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.obnolio.microschool.StringResources;

class LogoutClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	LogoutClickListener(SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		final Context context = v.getContext();
		// Show dialog/alert to confirm the action.
		new AlertDialog.Builder(context)
				.setTitle(StringResources.setting_logout)
				.setMessage(StringResources.setting_logout_confirm)
				.setPositiveButton(StringResources.yes, new LogoutConfirmListener(this))
				.setNegativeButton(StringResources.no, null).show();
	}
}
