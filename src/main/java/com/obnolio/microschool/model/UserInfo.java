/*
 * Keeps the signed-in user's profile and maps it to and from one row of user_info_table. load
 * reads the newest row by login time, and save writes all stored fields back by userId. The
 * class-info list is packed into one column joined with "||". The sync, tip and login flags are
 * plain ints that helper methods test and set. relation, flowerCount and inCallMode exist only in
 * memory, so callers such as UserManager must carry them across a reload.
 */
package com.obnolio.microschool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ScreenEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The signed-in user's profile, one row of user_info_table. Column use: identity = login flag
 * (1: must log in again, read through getIdentity/getType), need_login = 1 while the contact
 * data still needs a full sync, tip_flag = 1 while the favourites tip is still due, time = last
 * login. userId -1 means no user.
 */
public class UserInfo {
	/**
	 * The same pattern writes and parses the time column; Locale.US keeps the digits fixed, so
	 * string order in the column matches time order.
	 */
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	long userId;
	String userName;
	String password;
	String phoneNumber;
	byte sex;
	int exp;
	int level;
	String birthday;
	String signature;
	String childName;
	byte childSex;
	/**
	 * Stored as one string, for example ["3-1","3-2"] becomes "3-1||3-2".
	 */
	Vector<String> classes = new Vector<String>();
	String avatarPath;
	String avatarUrl;
	int tipFlag;
	int syncFlag;
	int loginFlag;
	Date lastLoginDate;
	// 以下不存库
	int relation;
	int flowerCount;
	/**
	 * clearUser does not reset this field, so the audio mode survives a user change on the same
	 * object.
	 */
	boolean inCallMode;

	public UserInfo() {
		// Starting from clearUser gives a new object the empty-user defaults: id -1 and both sync
		// and tip flags set to 1.
		clearUser();
	}

	/** Back to an empty user (id -1) that still needs the tip and a full contact sync. */
	public void clearUser() {
		userId = -1;
		userName = "";
		// password becomes null rather than "", unlike the other text fields.
		password = null;
		phoneNumber = "";
		sex = 0;
		exp = 0;
		level = 0;
		birthday = "";
		signature = "";
		childName = "";
		childSex = 0;
		classes.clear();
		avatarPath = "";
		avatarUrl = "";
		tipFlag = 1;
		syncFlag = 1;
		loginFlag = 0;
		// With no stored login, the last login counts as now.
		lastLoginDate = new Date();
		relation = 0;
		flowerCount = 0;
	}

	/**
	 * Reads the most recently logged-in user; with no stored row the user stays empty.
	 */
	boolean load(SQLiteDatabase db) {
		// Clearing first means that with no row, every field is back at the defaults and nothing
		// of an earlier user stays.
		clearUser();
		// The newest login wins because the fixed-width time text sorts in date order.
		Cursor c = db.rawQuery("select * from user_info_table order by time desc limit 1", null);
		boolean found = c.moveToFirst();
		if (found) {
			userId = c.getLong(c.getColumnIndex("userId"));
			userName = c.getString(c.getColumnIndex("userName"));
			password = c.getString(c.getColumnIndex("password"));
			phoneNumber = c.getString(c.getColumnIndex("phoneNumber"));
			sex = (byte) c.getInt(c.getColumnIndex("sex"));
			exp = c.getInt(c.getColumnIndex("exp"));
			level = c.getInt(c.getColumnIndex("level"));
			birthday = c.getString(c.getColumnIndex("birthday"));
			signature = c.getString(c.getColumnIndex("signature"));
			childName = c.getString(c.getColumnIndex("child_name"));
			childSex = (byte) c.getInt(c.getColumnIndex("child_sex"));
			String info = c.getString(c.getColumnIndex("child_class_info"));
			// Without this guard, splitting "" would add one empty class entry.
			if (info != null && info.length() > 0) {
				// The regex escapes the pipes; the -1 limit keeps trailing empty parts, so "1-2||"
				// yields ["1-2", ""].
				for (String s : info.split("\\|\\|", -1))
					classes.add(s);
			}
			avatarPath = c.getString(c.getColumnIndex("avatar"));
			avatarUrl = c.getString(c.getColumnIndex("avatar_url"));
			tipFlag = c.getInt(c.getColumnIndex("tip_flag"));
			syncFlag = c.getInt(c.getColumnIndex("need_login"));
			loginFlag = c.getInt(c.getColumnIndex("identity"));
			// Any parse failure, including a null time column, falls back to the current time.
			try {
				lastLoginDate = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(c.getString(c.getColumnIndex("time")));
			} catch (Exception e) {
				lastLoginDate = new Date();
			}
		}
		// The cursor is closed whether or not a row was found.
		c.close();
		return found;
	}

	/**
	 * Writes this user's row. replace drops the old row and inserts a new one; otherwise the row is
	 * updated in place and only inserted when missing.
	 */
	public void save(SQLiteDatabase db, boolean replace) {
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < classes.size(); i++)
			info.append(i == 0 ? "" : "||").append(classes.get(i));
		ContentValues v = new ContentValues();
		v.put("userId", userId);
		v.put("userName", userName);
		v.put("password", password);
		v.put("phoneNumber", phoneNumber);
		v.put("sex", sex);
		v.put("exp", exp);
		v.put("level", level);
		v.put("birthday", birthday);
		v.put("signature", signature);
		v.put("child_name", childName);
		v.put("child_sex", childSex);
		v.put("child_class_info", info.toString());
		v.put("avatar", avatarPath);
		v.put("avatar_url", avatarUrl);
		v.put("tip_flag", tipFlag);
		v.put("need_login", syncFlag);
		// Stored in the format load parses back.
		v.put("time", new SimpleDateFormat(TIME_FORMAT, Locale.US).format(lastLoginDate));
		v.put("identity", loginFlag);
		// The row is matched by userId in both the update and the delete.
		String[] args = { String.valueOf(userId) };
		// With replace true the update is skipped by short-circuit; otherwise the delete and
		// insert run only when the update touched no row, so at most one row per userId results.
		if (replace || db.update("user_info_table", v, "userId=?", args) == 0) {
			db.delete("user_info_table", "userId=?", args);
			db.insert("user_info_table", null, v);
		}
	}

	public void saveToDatabase(SQLiteDatabase db, boolean replace) {
		save(db, replace);
	}

	public void saveToDatabase(SQLiteDatabase db) {
		save(db, false);
	}

	/** The last contact sync of this user completed. */
	public boolean isDataLoaded() {
		// Only the exact value 0 counts as synced; clearContacts sets it back to 1.
		return syncFlag == 0;
	}

	/** The stored contacts are void: the next login syncs them fully. */
	public void clearContacts() {
		syncFlag = 1;
	}

	public void resetSyncState() {
		syncFlag = 0;
	}

	public boolean needFavoriteTip() {
		// True only for exactly 1, which clearUser sets and clearFavoriteTip clears.
		return tipFlag == 1;
	}

	public void clearFavoriteTip() {
		tipFlag = 0;
	}

	public int getIdentity() {
		return loginFlag;
	}

	public int getType() {
		return loginFlag;
	}

	public void setState(int flag) {
		loginFlag = flag;
	}

	public void setLoginState(int flag) {
		loginFlag = flag;
	}

	public void setLoginStatus(int flag) {
		loginFlag = flag;
	}

	public void setLoginFlag(int flag) {
		loginFlag = flag;
	}

	public void setStatus(int flag) {
		loginFlag = flag;
	}

	/** Password or phone changed: the user must log in again. */
	public void setChangeFlag(int flag) {
		loginFlag = flag;
	}

	public long getUserId() {
		return userId;
	}

	public long getId() {
		return userId;
	}

	public String getUid() {
		// With no user this is "-1".
		return String.valueOf(userId);
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return userName;
	}

	public String getNickname() {
		return userName;
	}

	public String getTeacherName() {
		return userName;
	}

	public String getParentName() {
		return userName;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setName(String name) {
		userName = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMobile() {
		return phoneNumber;
	}

	/** Key of the per-account preferences (start-page ad image). */
	public String getLoginKey() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phone) {
		phoneNumber = phone;
	}

	public void setPhone(String phone) {
		phoneNumber = phone;
	}

	public void setAccount(String phone) {
		phoneNumber = phone;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String name) {
		childName = name;
	}

	public void setChildSex(byte sex) {
		childSex = sex;
	}

	/**
	 * Returns the live Vector, so changes made by callers are saved on the next save.
	 */
	public Vector<String> getClasses() {
		return classes;
	}

	public void setChildClassInfos(String[] infos) {
		// Replaces the whole list; passing null leaves it empty.
		classes.clear();
		if (infos != null)
			for (String s : infos)
				classes.add(s);
	}

	/** Local avatar file, or the avatar's address while there is none (a new sign-in clears it). */
	public String getAvatarPath() {
		// TextUtils.isEmpty treats both null and "" as missing, so the url is used then.
		return TextUtils.isEmpty(avatarPath) ? avatarUrl : avatarPath;
	}

	public String getAvatar() {
		return avatarPath;
	}

	public void setAvatarPath(String path) {
		avatarPath = path;
	}

	public void setAvatarLocalPath(String path) {
		avatarPath = path;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getAvatarId() {
		return avatarUrl;
	}

	public void setAvatarUrl(String url) {
		avatarUrl = url;
	}

	public void setLastLoginDate(Date date) {
		lastLoginDate = date;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	/** Name of the parent's relation to the child, from setting_identity_kinds_names. */
	public String getIdentityName() {
		// relation 1 maps to the first array element; 0 or a negative value gives "" without
		// touching resources.
		if (relation <= 0)
			return "";
		return ScreenEngine.getInstance().getActivity().getResources()
				.getStringArray(ArrayIds.setting_identity_kinds_names)[relation - 1];
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int count) {
		flowerCount = count;
	}

	/** Earpiece (in-call) playback instead of the speaker. */
	public boolean isInCallMode() {
		return inCallMode;
	}

	public void setInCallMode(boolean mode) {
		inCallMode = mode;
	}

	/**
	 * The speaker getters and setter are inverses of inCallMode; setSpeakerModeEnabled(true)
	 * stores false.
	 */
	public boolean isSpeakerModeEnabled() {
		return !inCallMode;
	}

	public boolean isSpeakerOn() {
		return !inCallMode;
	}

	public void setSpeakerModeEnabled(boolean speaker) {
		inCallMode = !speaker;
	}
}
