/*
 * Carries out logout after the user confirms. It sets the current user's login status to 1 and
 * saves it to DatabaseHelper's database. Then, through the SettingFragment reached via the click
 * listener, it prepares relogin, clears the per-user kick flags and returns the engine to screen
 * 1.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener logoutClickListener;

	LogoutConfirmListener(LogoutClickListener l) {
		logoutClickListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		userInfo.setLoginStatus(1);
		userInfo.save(DatabaseHelper.getDatabase(), false);
		logoutClickListener.fragment.prepareRelogin();
		logoutClickListener.fragment.clearKickDialogFlags();
		logoutClickListener.fragment.engine.backToScreen(1, false);
	}
}
