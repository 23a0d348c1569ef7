/*
 * Keeps a single process-wide UserManager holding the current UserInfo, the database it loads
 * from, and the id found by the last load. Per-user folders are built under external storage from
 * the current user id, and each is created on demand before its path is returned.
 */
package com.obnolio.microschool.model;

import android.os.Environment;

import com.obnolio.microschool.database.DatabaseHelper;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Owns the current user (never null: an empty user has id -1) and the per-user directories
 * on external storage, each returned with a trailing separator.
 */
public class UserManager {
	private static UserManager instance;
	private SQLiteDatabase database;
	private UserInfo user = new UserInfo();
	private long lastUserId = -1;

	public static UserManager getInstance() {
		// Created on the first call and kept for the life of the process.
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	private SQLiteDatabase db() {
		// A database given to setDatabase takes precedence; otherwise the helper's database is
		// used on every call.
		return database != null ? database : DatabaseHelper.getDatabase();
	}

	/** Reads the last logged-in user from the database and remembers its id. */
	public void loadUser() {
		int relation = user.getRelation(); // not in the table: kept from the login reply
		// load calls clearUser, which zeroes relation, so the value read above is written back
		// right after.
		user.load(db());
		user.setRelation(relation);
		lastUserId = user.getUserId();
	}

	/** Id of the user found by the last loadUser, -1 if none. */
	public long getLastUserId() {
		return lastUserId;
	}

	public UserInfo getCurrentUser() {
		return user;
	}

	public UserInfo getUserInfo() {
		return user;
	}

	public UserInfo getCurrentProfile() {
		return user;
	}

	/** Deletes the stored row of the current user, so no user is loaded next time. */
	public void clearCurrentUser() {
		// Only the stored row is deleted; the in-memory user and lastUserId keep their values.
		db().delete("user_info_table", "userId=?", new String[] { String.valueOf(user.getUserId()) });
	}

	public void reset() {
		// Replaces the object, so code that kept a reference to the old UserInfo still sees the
		// previous user.
		user = new UserInfo();
		lastUserId = -1;
	}

	public String getUserDirectory(long userId) {
		// Example: user 42 gives the external storage path plus a folder named after the app, then
		// "/42/"; with no user the folder is "-1".
		return dir(Environment.getExternalStorageDirectory() + "/Microschool/" + userId + "/");
	}

	public String getUserDirectory() {
		return getUserDirectory(user.getUserId());
	}

	public String getUserDir() {
		return getUserDirectory();
	}

	/** Downloaded pictures. */
	public String getStoragePath() {
		return getUserDirectory();
	}

	public String getImageDir() {
		return dir(getUserDirectory() + "image/");
	}

	public String getTempDir() {
		return dir(getUserDirectory() + "temp/");
	}

	private static String dir(String path) {
		// mkdirs runs on every lookup, so a folder removed meanwhile is recreated.
		new File(path).mkdirs();
		return path;
	}
}
