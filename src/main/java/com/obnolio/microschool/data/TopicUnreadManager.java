/*
 * Stores each user's notices of new forum topics and answers unread questions from them; every
 * read and write is limited to the current user's id, written as text. Notices arrive unread,
 * markAllRead marks a whole forum read, and refresh does this for the forum that
 * ContactRemarkService reports.
 */
package com.obnolio.microschool.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.NoticeTopicPacket;

/**
 * 论坛新话题通知 (forum_notice_topic_table, isread 0 未读)。
 */
public class TopicUnreadManager {
	private static TopicUnreadManager instance;

	public static TopicUnreadManager getInstance() {
		if (instance == null) {
			instance = new TopicUnreadManager();
		}
		return instance;
	}

	/**
	 * Needs a logged-in current user; the id is stored and compared as text.
	 */
	private static String userId() {
		return String.valueOf(UserManager.getInstance().getCurrentUser().getUserId());
	}

	public void addNotice(NoticeTopicPacket notice) {
		ContentValues v = new ContentValues();
		v.put("userId", userId());
		v.put("forum_id", notice.forumID);
		v.put("forum_notice_topic_id", notice.topicID);
		v.put("forum_notice_topic_isread", 0);
		// replace puts isread back to 0 for a notice that clashes on the table's unique key.
		DatabaseHelper.getDatabase().replace("forum_notice_topic_table", null, v);
	}

	public void addNotices(NoticeTopicPacket[] notices) {
		for (NoticeTopicPacket n : notices)
			addNotice(n);
	}

	/** Ids of all unread topic notices. */
	public long[] getUnreadCount() {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select forum_notice_topic_id from forum_notice_topic_table where forum_notice_topic_isread=0 and userId=?",
				new String[] { userId() });
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getLong(0);
		c.close();
		return ids;
	}

	public int getUnreadTopicCount(long forumId) {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select count(*) from forum_notice_topic_table where forum_notice_topic_isread=0 and forum_id=? and userId=?",
				new String[] { String.valueOf(forumId), userId() });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	public void markAllRead(long forumId) {
		ContentValues v = new ContentValues();
		v.put("forum_notice_topic_isread", 1);
		DatabaseHelper.getDatabase().update("forum_notice_topic_table", v, "forum_id=? and userId=?",
				new String[] { String.valueOf(forumId), userId() });
	}

	/** The topics of the current forum have been shown. */
	public void refresh() {
		// Marks read only the forum ContactRemarkService names at the moment of the call.
		markAllRead(ContactRemarkService.getInstance().getForumId());
	}
}
