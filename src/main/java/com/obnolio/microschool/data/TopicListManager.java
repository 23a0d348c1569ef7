/*
 * Copies forum topics with their images and comments into the local database and reads them back
 * in pages, filtered on one column, which is the author id for a personal page. saveTopics writes
 * server briefs, applyDeletions drops whatever the id lists name, and loadFirstPage and
 * loadNextPage fill the in-memory topics list, whose size is the paging offset. Comments added on
 * the device are also kept in a side list, so addCommentToTopic can attach them to a shown topic
 * without reloading it.
 */
package com.obnolio.microschool.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.protocol.TopicBrief;
import com.obnolio.microschool.protocol.TopicCommentBrief;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 论坛话题的本地存储 (forum_topic_table, forum_image_table, forum_comment_table) 与按页读出的
 * 话题列表 (最新的在前，每页 10 条)。这个类给一个人的个人主页用 (按作者)；ContactRemarkService
 * 按论坛取。服务器报来的新增/删除 id 记在三个列表里，由 saveTopics / applyDeletions 写入存储。
 */
public class TopicListManager {
	/**
	 * loadNextPage asks for at most this many rows, so a return below 10 means the store had no
	 * further rows.
	 */
	static final int PAGE = 10;
	/**
	 * Every field has a fixed, zero-padded width, so sorting the stored strings as text also sorts
	 * them by time; month 09 sorts before 10 digit by digit.
	 */
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The column name is written into the SQL text, while filterValue is bound as a parameter.
	 */
	String filterColumn;
	long filterValue;
	List<ForumTopic2> topics = new ArrayList<ForumTopic2>();
	/**
	 * The caller fills these from server reports; applyDeletions reads the two deleted lists, and
	 * in this class addTopicIds is only handed out by its getter.
	 */
	List<Long> addTopicIds = new ArrayList<Long>();
	List<Long> deletedTopicIds = new ArrayList<Long>();
	List<Long> deletedCommentIds = new ArrayList<Long>();
	List<TopicComment> comments = new ArrayList<TopicComment>();
	HomepageUserInfo userInfo;

	public TopicListManager(long userId) {
		this("forum_topic_author_id", userId);
		// Only this constructor creates userInfo; an instance built with the two-argument
		// constructor returns null from getUserInfo.
		userInfo = new HomepageUserInfo(userId);
	}

	TopicListManager(String filterColumn, long filterValue) {
		this.filterColumn = filterColumn;
		this.filterValue = filterValue;
	}

	static SQLiteDatabase db() {
		return DatabaseHelper.getDatabase();
	}

	static String format(Date date) {
		// A null date is stored as the current time. Locale.US keeps the digits ASCII, and a new
		// formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date != null ? date : new Date());
	}

	static Date parse(String text) {
		// Null or unreadable text gives the current time instead of an exception, so a bad row
		// still loads.
		try {
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(text);
		} catch (Exception e) {
			return new Date();
		}
	}

	public HomepageUserInfo getUserInfo() {
		return userInfo;
	}

	public String getOwnerName() {
		return userInfo.getUserName();
	}

	public List<ForumTopic2> getTopicList() {
		return topics;
	}

	public List<ForumTopic2> getTopics() {
		return topics;
	}

	public List<Long> getAddTopicIds() {
		return addTopicIds;
	}

	public List<Long> getDeletedTopicIds() {
		return deletedTopicIds;
	}

	public List<Long> getDeletedCommentIds() {
		return deletedCommentIds;
	}

	/** Stores the topics with their images and comments, replacing older copies. */
	public void saveTopics(List<TopicBrief> briefs) {
		// Each brief becomes a full row written with replace, which overwrites any row that
		// clashes on the table's unique key.
		for (TopicBrief b : briefs) {
			ContentValues v = new ContentValues();
			v.put("forum_topic_id", b.id);
			v.put("forum_id", b.forumId);
			v.put("forum_topic_author_id", b.author);
			v.put("forum_topic_author_name", b.authorName);
			v.put("forum_topic_author_url", b.authorURL);
			v.put("forum_topic_content", b.content);
			v.put("forum_topic_imgCount", b.imgUrl == null ? 0 : b.imgUrl.length);
			v.put("forum_topic_time", format(b.time));
			v.put("forum_topic_type", b.type);
			db().replace("forum_topic_table", null, v);
			String[] id = { String.valueOf(b.id) };
			// The topic's old image rows are cleared first, so saving the same topic again does
			// not double its images.
			db().execSQL("delete from forum_image_table where forum_topic_id=?", id);
			// Images are written only when both arrays exist, pairing thumbUrl[i] with imgUrl[i]
			// for each thumbnail index; both path columns start empty.
			for (int i = 0; b.thumbUrl != null && b.imgUrl != null && i < b.thumbUrl.length; i++) {
				ContentValues img = new ContentValues();
				img.put("forum_topic_id", b.id);
				img.put("forum_image_url", b.imgUrl[i]);
				img.put("forum_image_path", "");
				img.put("forum_image_thumb_url", b.thumbUrl[i]);
				img.put("forum_image_thumb_path", "");
				db().insert("forum_image_table", null, img);
			}
			// Comments are replaced one by one and never cleared first, so stored comments that
			// are missing from this brief remain.
			for (int i = 0; b.comments != null && i < b.comments.size(); i++) {
				TopicCommentBrief c = b.comments.get(i);
				TopicComment comment = new TopicComment(c.id, c.author, c.authorName, c.replier, c.replyName, c.content, c.time);
				comment.setTopicId(b.id);
				storeComment(comment);
			}
		}
	}

	/** Removes the topics and comments the server reported deleted. */
	public void applyDeletions() {
		for (long id : deletedTopicIds)
			removeTopic(id);
		for (long id : deletedCommentIds)
			removeComment(id);
	}

	public void loadFirstPage() {
		// Clearing the list first makes the loadNextPage offset 0, so the newest page is read
		// again.
		topics.clear();
		loadNextPage();
	}

	/** Appends the next page from the store; returns how many topics were added. */
	public int loadNextPage() {
		// The offset is the number of topics already loaded: with 10 in the list, the query skips
		// 10 and returns rows 11 to 20. Topics with equal times are ordered by id, so pages
		// neither overlap nor skip rows.
		Cursor c = db().rawQuery("select * from forum_topic_table where " + filterColumn
				+ "=? order by forum_topic_time desc, forum_topic_id desc limit " + PAGE + " offset " + topics.size(),
				new String[] { String.valueOf(filterValue) });
		int n = 0;
		while (c.moveToNext()) {
			topics.add(readTopic(c));
			n++;
		}
		c.close();
		return n;
	}

	/**
	 * Builds one topic from the current row and then runs two more queries for it: its images in
	 * forum_image_id order and its comments oldest first. Each inner cursor is closed before the
	 * method returns.
	 */
	static ForumTopic2 readTopic(Cursor c) {
		ForumTopic2 t = new ForumTopic2(c.getLong(c.getColumnIndex("forum_topic_id")),
				c.getLong(c.getColumnIndex("forum_id")),
				c.getLong(c.getColumnIndex("forum_topic_author_id")),
				c.getString(c.getColumnIndex("forum_topic_author_name")),
				c.getString(c.getColumnIndex("forum_topic_author_url")),
				c.getString(c.getColumnIndex("forum_topic_content")),
				parse(c.getString(c.getColumnIndex("forum_topic_time"))),
				c.getInt(c.getColumnIndex("forum_topic_type")));
		String[] id = { String.valueOf(t.getId()) };
		Cursor i = db().rawQuery("select * from forum_image_table where forum_topic_id=? order by forum_image_id", id);
		while (i.moveToNext())
			t.getImages().add(new TopicImage(i.getString(i.getColumnIndex("forum_image_thumb_url")),
					i.getString(i.getColumnIndex("forum_image_url"))));
		i.close();
		Cursor m = db().rawQuery("select * from forum_comment_table where forum_topic_id=? order by forum_comment_time, forum_comment_id", id);
		while (m.moveToNext()) {
			TopicComment comment = new TopicComment(m.getLong(m.getColumnIndex("forum_comment_id")),
					m.getLong(m.getColumnIndex("forum_comment_author_id")),
					m.getString(m.getColumnIndex("forum_comment_author_name")),
					m.getLong(m.getColumnIndex("forum_comment_reply_id")),
					m.getString(m.getColumnIndex("forum_comment_reply_name")),
					m.getString(m.getColumnIndex("forum_comment_content")),
					parse(m.getString(m.getColumnIndex("forum_comment_time"))));
			comment.setTopicId(t.getId());
			t.getComments().add(comment);
		}
		m.close();
		return t;
	}

	/**
	 * Counts every stored topic that matches the filter, not only the loaded ones; gives 0 when
	 * the cursor has no row.
	 */
	public int getTotalCount() {
		Cursor c = db().rawQuery("select count(*) from forum_topic_table where " + filterColumn + "=?",
				new String[] { String.valueOf(filterValue) });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	private static void storeComment(TopicComment comment) {
		ContentValues v = new ContentValues();
		v.put("forum_comment_id", comment.getId());
		v.put("forum_topic_id", comment.getTopicId());
		v.put("forum_comment_author_id", comment.getAuthorId());
		v.put("forum_comment_author_name", comment.getAuthorName());
		v.put("forum_comment_reply_id", comment.getReplyId());
		v.put("forum_comment_reply_name", comment.getReplyName());
		v.put("forum_comment_content", comment.getContent());
		v.put("forum_comment_time", format(comment.getTime()));
		db().replace("forum_comment_table", null, v);
	}

	/** Stores a comment of its topic (setTopicId first) and keeps it for addCommentToTopic. */
	public void addComment(TopicComment comment) {
		storeComment(comment);
		comments.add(comment);
	}

	/** Puts the comment added under this id into the topic's list, once. */
	public void addCommentToTopic(ForumTopic2 topic, long commentId) {
		// Only the first kept comment with this id is tried. contains compares by identity because
		// TopicComment does not override equals, so a copy with the same id read from the store
		// does not stop the add.
		for (TopicComment c : comments) {
			if (c.getId() == commentId && !topic.getComments().contains(c)) {
				topic.getComments().add(c);
				return;
			}
		}
	}

	public void removeComment(long commentId) {
		db().execSQL("delete from forum_comment_table where forum_comment_id=?", new String[] { String.valueOf(commentId) });
		// Going backwards keeps the remaining indexes valid while entries are removed, and every
		// kept entry with this id is dropped.
		for (int i = comments.size() - 1; i >= 0; i--)
			if (comments.get(i).getId() == commentId)
				comments.remove(i);
	}

	public void removeTopic(long topicId) {
		// Only the store changes: the topic row, its images and its comments go, and the loaded
		// topics list stays as it is.
		String[] id = { String.valueOf(topicId) };
		db().execSQL("delete from forum_topic_table where forum_topic_id=?", id);
		db().execSQL("delete from forum_image_table where forum_topic_id=?", id);
		db().execSQL("delete from forum_comment_table where forum_topic_id=?", id);
	}
}
