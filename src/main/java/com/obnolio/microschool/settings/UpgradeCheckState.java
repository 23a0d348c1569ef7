/*
 * Tracks, per device, how many times an optional upgrade was declined and the date of the last
 * decline, in version_info_table. setDeviceId selects and reads the row, the setters change memory
 * only, and saveState writes all three columns back.
 */
package com.obnolio.microschool.settings;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.Date;

/**
 * How often and when this device last declined an optional upgrade, one row of
 * version_info_table keyed by the device id (the UpgradeDialog's cancel button counts up through
 * config.AppConfig).
 */
public class UpgradeCheckState {

	private static final UpgradeCheckState instance = new UpgradeCheckState();

	private String deviceId = "";
	private int checkCount = 0;
	private String lastCheckDate = null;

	public static UpgradeCheckState getInstance() {
		return instance;
	}

	/** Selects the device's row and reads it. */
	public synchronized void setDeviceId(String id) {
		// String concatenation turns a null id into the text "null" rather than failing. Resetting
		// the fields before the query means a device without a row starts at count 0 and no date.
		deviceId = "" + id;
		checkCount = 0;
		lastCheckDate = null;
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select * from version_info_table where mac_address_key=?", new String[] { deviceId });
		if (c.moveToFirst()) {
			checkCount = c.getInt(c.getColumnIndex("cancel_update_count"));
			lastCheckDate = c.getString(c.getColumnIndex("last_cancel_date"));
		}
		c.close();
	}

	public synchronized void saveState() {
		ContentValues v = new ContentValues();
		v.put("mac_address_key", deviceId);
		v.put("cancel_update_count", checkCount);
		v.put("last_cancel_date", lastCheckDate);
		DatabaseHelper.getDatabase().replace("version_info_table", null, v);
	}

	public int getCheckCount() {
		return checkCount;
	}

	public void setCheckCount(int count) {
		checkCount = count;
	}

	/** The last decline ("yyyy-MM-dd"); never declined gives the epoch. */
	public Date getLastCheckDate() {
		// Parses the stored text with NetworkUtil.parseDate. With no stored date, Date(0) places
		// the last decline as far back as possible.
		return lastCheckDate == null ? new Date(0) : NetworkUtil.parseDate(lastCheckDate, "yyyy-MM-dd");
	}

	public void setLastCheckDate(String date) {
		lastCheckDate = date;
	}
}
