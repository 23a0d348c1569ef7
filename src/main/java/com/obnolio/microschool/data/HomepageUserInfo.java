/*
 * Loads and saves one user's homepage header in forum_speaker_info_table, keyed by the user id.
 * The constructor loads at once, so a new object already holds any stored name, avatar and
 * background. With no stored row, the fields keep their empty defaults and backgroundSource stays
 * 0. Setters change only the object, and save writes every field back in a single replace.
 */
package com.obnolio.microschool.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;

/**
 * 个人主页的头部信息 (forum_speaker_info_table)：用户名、头像、背景。backgroundSource 1 表示背景
 * 是本机裁剪保存的图片 (localBackgroundPath)，否则用 backgroundUrl。创建时读入已存的数据。
 */
public class HomepageUserInfo {
	long userId;
	String userName = "";
	String avatarUrl = "";
	String avatarPath = "";
	String backgroundUrl = "";
	String localBackgroundPath = "";
	int backgroundSource;

	public HomepageUserInfo(long userId) {
		this.userId = userId;
		load();
	}

	public void load() {
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select * from forum_speaker_info_table where forum_speaker_info_id=?",
				new String[] { String.valueOf(userId) });
		// Only the first row is read. With no row the defaults stay, and a stored null replaces an
		// empty default with null.
		if (c.moveToFirst()) {
			userName = c.getString(c.getColumnIndex("forum_speaker_info_name"));
			avatarUrl = c.getString(c.getColumnIndex("forum_speaker_info_avatar_url"));
			avatarPath = c.getString(c.getColumnIndex("forum_speaker_info_avatar_path"));
			backgroundUrl = c.getString(c.getColumnIndex("forum_speaker_info_background_url"));
			localBackgroundPath = c.getString(c.getColumnIndex("forum_speaker_info_background_path"));
			backgroundSource = c.getInt(c.getColumnIndex("forum_speaker_info_is_changed_bg"));
		}
		c.close();
	}

	public void save() {
		ContentValues v = new ContentValues();
		v.put("forum_speaker_info_id", userId);
		v.put("forum_speaker_info_name", userName);
		v.put("forum_speaker_info_avatar_url", avatarUrl);
		v.put("forum_speaker_info_avatar_path", avatarPath);
		v.put("forum_speaker_info_background_url", backgroundUrl);
		v.put("forum_speaker_info_background_path", localBackgroundPath);
		v.put("forum_speaker_info_is_changed_bg", backgroundSource);
		// replace writes the whole row, so a field with no setter, such as avatarPath, is written
		// back as it was loaded.
		DatabaseHelper.getDatabase().replace("forum_speaker_info_table", null, v);
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public int getBackgroundSource() {
		return backgroundSource;
	}

	/**
	 * Writes backgroundSource, the flag that chooses the local background over backgroundUrl.
	 */
	public void setAvatarSource(int source) {
		backgroundSource = source;
	}

	public String getLocalBackgroundPath() {
		return localBackgroundPath;
	}

	/**
	 * Writes localBackgroundPath, the background file that is used when backgroundSource is 1.
	 */
	public void setPortraitPath(String path) {
		localBackgroundPath = path;
	}
}
