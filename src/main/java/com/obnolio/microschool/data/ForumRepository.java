/*
 * Keeps the current user's forums as an in-memory list mirrored to forum_table: loadForums
 * replaces the list with that user's rows, callers edit the list returned by getForums, and
 * saveForums rewrites the user's rows from it. The singleton captures the database handle once
 * when first built, while the static current user id is refreshed from UserManager on every
 * getInstance call, so queries follow whoever was logged in at the last getInstance.
 */
package com.obnolio.microschool.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ForumRepository {

	private static ForumRepository instance = null;
	private static long currentUserId = 0L;
	private List<ForumInfo> forums = null;
	private SQLiteDatabase database = null;
	
	/**
	 * DatabaseHelper.getDatabase returns null until initDatabase has run, so that must happen
	 * before the first getInstance, since the handle is never read again.
	 */
	private ForumRepository() {
		this.forums = new ArrayList<ForumInfo>();
		this.database = DatabaseHelper.getDatabase();
	}
	
	public static ForumRepository getInstance() {
		if (instance == null) {
			instance = new ForumRepository();
		}
		currentUserId = UserManager.getInstance().getCurrentUser().getUserId();
		return instance;
	}
	
	/**
	 * Static so it can run on a database passed in, taking the user from UserManager rather than
	 * the cached id.
	 */
	public static void clearUserForums(SQLiteDatabase db) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		db.execSQL("delete from forum_table where userId=?", new String[]{userId + ""});
	}
	
	public ForumInfo findById(long id) {
		for (ForumInfo forum : this.forums) {
			if (forum.getForumId() == id) {
				return forum;
			}
		}
		return null;
	}
	public String getBackgroundPath(long forumId) {
		// forum_id is the table's primary key, so at most one row matches; column 8 is
		// forum_background_local_path by the create order in DatabaseHelper, and null is returned
		// when no row exists.
		Cursor cursor = this.database.rawQuery("select * from forum_table where userId=? and forum_id=? order by forum_id asc", new String[]{currentUserId + "",forumId + ""});
		
		String backgroundImageLocalPath = null;
		if(cursor != null){
			while (cursor.moveToNext()) {
				backgroundImageLocalPath = cursor.getString(8);
				LogUtil.logDebug("forumlog", "backgroundImageLocalPath=" + backgroundImageLocalPath);
			}
			cursor.close();
		}
		return backgroundImageLocalPath;
	}
	public void loadForums() {
		// Columns are read by position, 0 to 9, matching forum_table's declared order; changing
		// that schema means changing these indexes.
		Cursor cursor = this.database.rawQuery("select * from forum_table where userId=? order by forum_id asc", new String[]{currentUserId + ""});
		this.forums.clear();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long userId = cursor.getLong(0);
				long forumId = cursor.getLong(1);
				String name = cursor.getString(2);
				long speakId = cursor.getLong(3);
				String speakerName = cursor.getString(4);
				String speakerUrl = cursor.getString(5);
				String lastContent = cursor.getString(6);
				String backgroundImageUrl = cursor.getString(7);
				LogUtil.logDebug("forumlog", "backgroundImageUrl=" + backgroundImageUrl);
				String backgroundImageLocalPath = cursor.getString(8);
				LogUtil.logDebug("forumlog", "backgroundImageLocalPath=" + backgroundImageLocalPath);
				int role = cursor.getInt(9);
				ForumInfo info = new ForumInfo(userId, forumId, name, speakId, speakerName, speakerUrl, lastContent, backgroundImageUrl, backgroundImageLocalPath, role);
				this.forums.add(info);
			}
			cursor.close();
		}
	}
	
	public void saveForums() {
		// Deleting first means forums removed from the list also disappear from the table; each
		// remaining forum is then written with replace.
		this.deleteForums();
		if (this.forums != null) {
			for (int i = 0; i < this.forums.size(); ++i) {
				ForumInfo info = this.forums.get(i);
				ContentValues value = new ContentValues();
				value.put("userId", currentUserId);
				value.put("forum_id", info.getForumId());
				value.put("forum_name", info.getName());
				value.put("forum_last_speaker_id", info.getLastSpeakerId());
				value.put("forum_last_speaker_name", info.getLastSpeakerName());
				value.put("forum_last_speaker_url", info.getLastSpeakerUrl());
				value.put("forum_last_content", info.getLastContent());
				value.put("forum_background", info.getBackground());
				LogUtil.logDebug("forumlog", "info.getBackgroundImage()=" + info.getBackground());
				value.put("forum_background_local_path", info.getBackgroundLocalPath());
				value.put("forum_role", info.getRole());
				this.database.replace("forum_table", null, value);
			}
		}
	}
	
	public void deleteForums() {
		this.database.execSQL("delete from forum_table where userId=?", new String[]{String.valueOf(currentUserId)});
	}
	
	public List<ForumInfo> getForums() {
		return this.forums;
	}
}
