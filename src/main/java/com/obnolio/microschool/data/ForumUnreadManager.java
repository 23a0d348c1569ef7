/*
 * Stores forum comment notices in forum_notice_comment_table and serves them as ForumTopic
 * objects, using the field layout described above. addNotice writes an incoming packet as an
 * unread row for the current user. queryPage turns rows back into ForumTopic with the highest
 * comment id first, and count counts matching rows. The notice screen fills notices through
 * loadNotices, loadNewNotices and loadMore. Detail screens use replaceTopics and updateTopics on
 * topics. updateReadState and the delete methods change only the stored rows. Every query and
 * change is limited to the rows of the user who is current at the time of the call.
 */
package com.obnolio.microschool.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.NoticeCommentPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 论坛评论通知 (forum_notice_comment_table, isread "0" 未读)。每条通知是一个 ForumTopic，
 * 字段位置如下 (通知列表、ForumTopicListScreen 按此读取)：id 评论者 id, title 评论者名, content
 * 评论者头像, authorId 话题 id, replyId 被回复的评论 id, imageCount 评论 id, authorName 评论内容,
 * typeCode 已读标志, commentCount 论坛 id, forumId 被回复者 id, thumbnailPath 被回复者名,
 * read 话题内容是图片, attachment 话题内容。
 * notices is the list the notice screen shows (newest first, pages of 10); topics holds the
 * unread notices of the topics a detail screen shows.
 */
public class ForumUnreadManager {
	/**
	 * Number of rows fetched per loadMore call.
	 */
	static final int PAGE = 10;
	/**
	 * Times are stored as text in this pattern with Locale.US, so formatting and parsing agree
	 * whatever the device locale; a new SimpleDateFormat is built each time, so no formatter is
	 * shared.
	 */
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static ForumUnreadManager instance;
	private List<ForumTopic> notices = new ArrayList<ForumTopic>();
	private List<ForumTopic> topics = new ArrayList<ForumTopic>();

	public static ForumUnreadManager getInstance() {
		if (instance == null) {
			instance = new ForumUnreadManager();
		}
		return instance;
	}

	/**
	 * Read on every call, so each query uses whichever user is current at that moment.
	 */
	private static String userId() {
		return String.valueOf(UserManager.getInstance().getCurrentUser().getUserId());
	}

	public void addNotice(NoticeCommentPacket n) {
		ContentValues v = new ContentValues();
		v.put("forum_notice_comment_id", n.replyID);
		v.put("forum_topic_id", n.topicID);
		v.put("forum_notice_comment_author_id", n.authorID);
		v.put("forum_notice_comment_author_name", n.authorName);
		v.put("forum_notice_comment_reply_id", n.replierID);
		v.put("forum_notice_comment_reply_name", n.replyName);
		v.put("forum_notice_comment_content", n.content);
		// A packet without a time gets the current time.
		v.put("forum_notice_comment_time", new SimpleDateFormat(TIME_FORMAT, Locale.US).format(n.time != null ? n.time : new Date()));
		// Every stored notice starts unread; among the methods shown, only updateReadState and
		// updateTopics set "1".
		v.put("forum_notice_comment_isread", "0");
		v.put("forum_notice_comment_avatar", n.avatarURL);
		v.put("forum_notice_comment_reply_comment_id", n.replyCommentID);
		v.put("userId", userId());
		v.put("forum_id", n.forumID);
		v.put("forum_notice_comment_topic_content_type", n.topicContentType);
		v.put("forum_notice_comment_topic_content", n.topicContent);
		// replace, not insert: a row that clashes with a unique key of the table is overwritten
		// instead of failing the insert.
		DatabaseHelper.getDatabase().replace("forum_notice_comment_table", null, v);
	}

	public void addNotices(NoticeCommentPacket[] list) {
		for (NoticeCommentPacket n : list)
			addNotice(n);
	}

	/**
	 * Unpaged form of queryPage.
	 */
	private static List<ForumTopic> query(String where, String... args) {
		return queryPage(where, "", args);
	}

	/**
	 * where is joined into the SQL text while its values go in args; tail comes after the order by
	 * clause, such as " limit 10" from loadMore.
	 */
	private static List<ForumTopic> queryPage(String where, String tail, String... args) {
		List<ForumTopic> list = new ArrayList<ForumTopic>();
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select * from forum_notice_comment_table where " + where
				+ " order by forum_notice_comment_id desc" + tail, args);
		while (c.moveToNext()) {
			Date time;
			// A missing or unparsable time, including a null string, falls back to the current
			// time instead of dropping the row.
			try {
				time = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(c.getString(c.getColumnIndex("forum_notice_comment_time")));
			} catch (Exception e) {
				time = new Date();
			}
			// Arguments follow the ForumTopic field layout above. The topic content type becomes
			// the read slot's image flag, which is true only when the type equals 2.
			list.add(new ForumTopic(c.getLong(c.getColumnIndex("forum_notice_comment_author_id")),
					c.getString(c.getColumnIndex("forum_notice_comment_author_name")),
					c.getString(c.getColumnIndex("forum_notice_comment_avatar")),
					c.getLong(c.getColumnIndex("forum_topic_id")),
					c.getLong(c.getColumnIndex("forum_notice_comment_reply_comment_id")),
					c.getLong(c.getColumnIndex("forum_notice_comment_id")),
					c.getString(c.getColumnIndex("forum_notice_comment_content")),
					time,
					c.getString(c.getColumnIndex("forum_notice_comment_isread")),
					c.getLong(c.getColumnIndex("forum_id")),
					c.getLong(c.getColumnIndex("forum_notice_comment_reply_id")),
					c.getString(c.getColumnIndex("forum_notice_comment_reply_name")),
					c.getInt(c.getColumnIndex("forum_notice_comment_topic_content_type")) == 2,
					c.getString(c.getColumnIndex("forum_notice_comment_topic_content"))));
		}
		c.close();
		return list;
	}

	private static int count(String where, String... args) {
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select count(*) from forum_notice_comment_table where " + where, args);
		// count(*) always returns one row; the moveToFirst check still falls back to 0.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	public List<ForumTopic> getNotices() {
		return notices;
	}

	public List<ForumTopic> getTopics() {
		return topics;
	}

	/** Shows the unread notices of the forum. */
	public void loadNotices(long forumId) {
		// Cleared in place, so anyone holding the list from getNotices sees the change.
		notices.clear();
		notices.addAll(getUnreadNotices(forumId));
	}

	/** Adds unread notices that arrived since, at the top; the list stays newest first. */
	public void loadNewNotices(long forumId) {
		// Example: notices holds comments 9 and 7, and the unread query returns 12, 11, 9. Walking
		// from the end, 9 is skipped because it is already shown, then 11 and then 12 are each put
		// at index 0, giving 12, 11, 9, 7.
		List<ForumTopic> fresh = getUnreadNotices(forumId);
		for (int i = fresh.size() - 1; i >= 0; i--) {
			// Matched on comment id (the imageCount slot), so a notice already shown is not added
			// twice.
			if (indexOf(notices, fresh.get(i).getImageCount()) < 0)
				notices.add(0, fresh.get(i));
		}
	}

	/** Appends the next page of notices older than the comment id given; returns how many. */
	public int loadMore(long forumId, long beforeCommentId) {
		// Only ids strictly below beforeCommentId are taken, and with newest-first order and a
		// limit of 10 this gives the next older page; nothing is checked for duplicates, and an
		// empty page returns 0.
		List<ForumTopic> page = queryPage("forum_id=? and userId=? and forum_notice_comment_id<?", " limit " + PAGE,
				String.valueOf(forumId), userId(), String.valueOf(beforeCommentId));
		notices.addAll(page);
		return page.size();
	}

	/** Stored notices of the forum from the given comment id up. */
	public int getLoadedCount(long forumId, long fromCommentId) {
		// Counts read and unread rows with ids at or above fromCommentId, inclusive.
		return count("forum_id=? and userId=? and forum_notice_comment_id>=?", String.valueOf(forumId), userId(),
				String.valueOf(fromCommentId));
	}

	public List<ForumTopic> getUnreadNotices(long forumId) {
		// isread is compared with the text '0', the form in which addNotice stores it.
		return query("forum_notice_comment_isread='0' and forum_id=? and userId=?", String.valueOf(forumId), userId());
	}

	public int getUnreadCount(long forumId) {
		return count("forum_notice_comment_isread='0' and forum_id=? and userId=?", String.valueOf(forumId), userId());
	}

	public int getUnreadNoticeCount(long forumId) {
		return getUnreadCount(forumId);
	}

	/** Comment ids of all unread notices. */
	public long[] getUnreadCount() {
		// Covers all the user's forums. The array holds comment ids in the query's order and is
		// empty when nothing is unread.
		List<ForumTopic> list = query("forum_notice_comment_isread='0' and userId=?", userId());
		long[] ids = new long[list.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = list.get(i).getImageCount();
		return ids;
	}

	public int getTotalCount(long forumId) {
		return count("forum_id=? and userId=?", String.valueOf(forumId), userId());
	}

	public int getNoticeCount(long forumId) {
		return getTotalCount(forumId);
	}

	/**
	 * Marks every stored notice of the forum as read, not only the ones shown.
	 */
	public void updateReadState(long forumId) {
		ContentValues v = new ContentValues();
		v.put("forum_notice_comment_isread", "1");
		DatabaseHelper.getDatabase().update("forum_notice_comment_table", v, "forum_id=? and userId=?",
				new String[] { String.valueOf(forumId), userId() });
	}

	/**
	 * Changes only the store; notices and topics keep the entry until they are reloaded.
	 */
	public void deleteNotice(long commentId) {
		DatabaseHelper.getDatabase().execSQL("delete from forum_notice_comment_table where forum_notice_comment_id=? and userId=?",
				new String[] { String.valueOf(commentId), userId() });
	}

	/**
	 * Changes only the store; the in-memory lists are not touched.
	 */
	public void deleteForumNotices(long forumId) {
		DatabaseHelper.getDatabase().execSQL("delete from forum_notice_comment_table where forum_id=? and userId=?",
				new String[] { String.valueOf(forumId), userId() });
	}

	/** The topic was deleted: its notices go from the store and both lists. */
	public void removeTopic(long topicId) {
		DatabaseHelper.getDatabase().execSQL("delete from forum_notice_comment_table where forum_topic_id=? and userId=?",
				new String[] { String.valueOf(topicId), userId() });
		// A notice's authorId slot holds its topic id, which is what removeOf compares.
		removeOf(notices, topicId);
		removeTopicEntry(topicId);
	}

	public void removeTopicEntry(long topicId) {
		removeOf(topics, topicId);
	}

	/** topics becomes the unread notices of these forum topics. */
	public void replaceTopics(List<ForumTopic2> forumTopics) {
		// Rebuilt with one query per topic, so topics lists the notices grouped in the order of
		// forumTopics; an empty input leaves it empty.
		topics.clear();
		for (ForumTopic2 t : forumTopics)
			topics.addAll(query("forum_notice_comment_isread='0' and forum_topic_id=? and userId=?", String.valueOf(t.getId()), userId()));
	}

	/** Notices merged into their topics (selected) are stored as read. */
	public void updateTopics(List<ForumTopic2> forumTopics) {
		ContentValues v = new ContentValues();
		v.put("forum_notice_comment_isread", "1");
		for (ForumTopic n : topics) {
			// A notice is marked read only when it is selected and its topic (the authorId slot)
			// is still in forumTopics; every other notice stays unread. Each match is a separate
			// update by comment id.
			if (n.isSelected() && indexOfTopic(forumTopics, n.getAuthorId()))
				DatabaseHelper.getDatabase().update("forum_notice_comment_table", v, "forum_notice_comment_id=? and userId=?",
						new String[] { String.valueOf(n.getImageCount()), userId() });
		}
	}

	/**
	 * Reports only whether a topic with this id is in the list, not its position.
	 */
	private static boolean indexOfTopic(List<ForumTopic2> list, long topicId) {
		for (ForumTopic2 t : list)
			if (t.getId() == topicId)
				return true;
		return false;
	}

	/**
	 * Position of the notice with this comment id, or -1 if it is not there.
	 */
	private static int indexOf(List<ForumTopic> list, long commentId) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getImageCount() == commentId)
				return i;
		return -1;
	}

	private static void removeOf(List<ForumTopic> list, long topicId) {
		// The iterator's remove lets entries be dropped while the list is being walked, without a
		// ConcurrentModificationException.
		for (Iterator<ForumTopic> it = list.iterator(); it.hasNext();)
			if (it.next().getAuthorId() == topicId)
				it.remove();
	}
}
