/*
 * Holds the current user's three privacy switches in memory and maps them to that user's row of
 * privacy_info_table. The single instance is loaded from the database on first access and written
 * back with save. clear drops it, so the next getInstance loads the switches of whichever user is
 * current then.
 */
package com.obnolio.microschool.prefs;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

/**
 * Privacy switches of the current user (1 = on), one row of privacy_info_table: add_me_flag =
 * friend requests need verification, search_me_flag = findable by phone number, look_me_flag =
 * teachers may see the phone number.
 */
public class PrivacyPrefs {

	private static PrivacyPrefs instance = null;

	/**
	 * Defaults of 1 stay in effect when the user has no saved row.
	 */
	private int addFriendCheck = 1;
	private int searchPhoneCheck = 1;
	private int teacherPhoneShow = 1;

	public static synchronized PrivacyPrefs getInstance() {
		if (instance == null) {
			instance = new PrivacyPrefs();
			// Loads the switches of the user who is current at first access, not at a later save.
			instance.restore();
		}
		return instance;
	}

	private static String userId() {
		// With no user loaded this yields "-1", so rows are read and written under that id.
		return String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
	}

	/** Reads back the last saved values; without a saved row the current ones stay. */
	public void restore() {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select * from privacy_info_table where userId=?", new String[] { userId() });
		if (c.moveToFirst()) {
			addFriendCheck = c.getInt(c.getColumnIndex("add_me_flag"));
			searchPhoneCheck = c.getInt(c.getColumnIndex("search_me_flag"));
			teacherPhoneShow = c.getInt(c.getColumnIndex("look_me_flag"));
		}
		c.close();
	}

	public void save() {
		ContentValues v = new ContentValues();
		v.put("userId", userId());
		v.put("add_me_flag", addFriendCheck);
		v.put("search_me_flag", searchPhoneCheck);
		v.put("look_me_flag", teacherPhoneShow);
		// All three flags are written together with the current user's id in one row.
		DatabaseHelper.getDatabase().replace("privacy_info_table", null, v);
	}

	/** Drops the loaded values; the next getInstance reads the then current user's row. */
	public void clear() {
		// Uses the same class lock that the static synchronized getInstance holds; the dropped
		// object itself keeps its values for anyone still holding it.
		synchronized (PrivacyPrefs.class) {
			instance = null;
		}
	}

	public int getAddFriendCheck() {
		return addFriendCheck;
	}

	public void setAddFriendCheck(int v) {
		addFriendCheck = v;
	}

	public int getSearchPhoneCheck() {
		return searchPhoneCheck;
	}

	public void setSearchPhoneCheck(int v) {
		searchPhoneCheck = v;
	}

	public int getTeacherPhoneShow() {
		return teacherPhoneShow;
	}

	public void setTeacherPhoneShow(int v) {
		teacherPhoneShow = v;
	}
}
