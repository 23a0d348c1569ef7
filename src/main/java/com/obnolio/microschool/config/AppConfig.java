/*
 * Routes the upgrade dialog's declined count and date to the shared UpgradeCheckState under other
 * names. It keeps no state of its own, so a value set here is seen there at once, and save
 * forwards to saveState.
 */
package com.obnolio.microschool.config;

import com.obnolio.microschool.settings.UpgradeCheckState;

/**
 * The upgrade dialog's view of UpgradeCheckState: declined count and date of this device.
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	public int getCancelUpgradeCount() {
		return UpgradeCheckState.getInstance().getCheckCount();
	}

	public void setCancelUpgradeCount(int count) {
		UpgradeCheckState.getInstance().setCheckCount(count);
	}

	public void setCancelUpgradeDate(String date) {
		UpgradeCheckState.getInstance().setLastCheckDate(date);
	}

	public void save() {
		UpgradeCheckState.getInstance().saveState();
	}
}
