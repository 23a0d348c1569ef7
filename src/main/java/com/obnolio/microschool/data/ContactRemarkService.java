/*
 * Extends TopicListManager with the forum screens' state. It is built with the column name
 * forum_id and a starting filterValue of -1, and getForumId, getCurrentForumId and setForumId read
 * and write filterValue as the forum id. Most other methods forward to a base method under another
 * name: for example, setForumId followed by clearTopics loads the first page of the new forum, and
 * getAppendCount fetches the next page. It also reads forum_topic_table directly for single
 * lookups and counts, and rewrites stored names when a contact's remark changes.
 */
package com.obnolio.microschool.data;

import android.database.Cursor;

import com.obnolio.microschool.protocol.TopicBrief;

import java.util.List;

/**
 * 当前论坛 (班级圈) 的话题：论坛 id、名称、是否管理员，以及按论坛读出的话题列表。
 * The storage and paging are those of TopicListManager, under the names the forum screens use.
 */
public class ContactRemarkService extends TopicListManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ContactRemarkService instance;
	String forumName = "";
	boolean admin;
	boolean inForum;
	/**
	 * Starts true and changes only through setFirstLoad.
	 */
	boolean firstLoad = true;

	private ContactRemarkService() {
		super("forum_id", -1);
	}

	public static ContactRemarkService getInstance() {
		if (instance == null) {
			instance = new ContactRemarkService();
		}
		return instance;
	}

	public long getForumId() {
		return filterValue;
	}

	/**
	 * Same value as getForumId; both read filterValue from the base class.
	 */
	public long getCurrentForumId() {
		return filterValue;
	}

	public void setForumId(long forumId) {
		filterValue = forumId;
	}

	public String getTitle() {
		return forumName;
	}

	public void setForumName(String name) {
		forumName = name;
	}

	public boolean isAdmin() {
		return admin;
	}

	/**
	 * Same flag as isAdmin.
	 */
	public boolean isManager() {
		return admin;
	}

	public void setForumAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setInForum(boolean inForum) {
		this.inForum = inForum;
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public void setTopics(List<TopicBrief> briefs) {
		saveTopics(briefs);
	}

	public void refreshTopicIndex() {
		applyDeletions();
	}

	/**
	 * Calls loadFirstPage, so the loaded topics restart from the first page of the current forum
	 * rather than being left empty.
	 */
	public void clearTopics() {
		loadFirstPage();
	}

	/** Appends the next page; returns how many topics were added. */
	public int getAppendCount() {
		return loadNextPage();
	}

	public List<Long> getAddedTopicIds() {
		return addTopicIds;
	}

	public List<? extends ForumThread> getCachedTopics() {
		return topics;
	}

	public void attachComment(ForumTopic2 topic, long commentId) {
		addCommentToTopic(topic, commentId);
	}

	/** From the loaded list, else from the store; null when neither has it. */
	public ForumTopic2 findTopicById(long topicId) {
		// The in-memory list is checked first, so a loaded topic comes back as the same object
		// with its comments and expand states; the store is read only on a miss.
		for (ForumTopic2 t : topics)
			if (t.getId() == topicId)
				return t;
		Cursor c = db().rawQuery("select * from forum_topic_table where forum_topic_id=?", new String[] { String.valueOf(topicId) });
		// moveToFirst is false when no row matches, which gives null; if several rows match, only
		// the first is used.
		ForumTopic2 t = c.moveToFirst() ? readTopic(c) : null;
		c.close();
		return t;
	}

	/** Stored topics written by this user (all forums). */
	public int getPersonalPageTopicCount(long userId) {
		// The query has no forum_id condition, so the count covers every forum; a user with no
		// topics gives 0.
		Cursor c = db().rawQuery("select count(*) from forum_topic_table where forum_topic_author_id=?",
				new String[] { String.valueOf(userId) });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/** A contact's new remark becomes the name shown on the stored topics and comments. */
	public void saveRemark(long contactId, String remark) {
		// One argument array serves all three updates. Wherever the id is the contact's, the
		// remark replaces the topic author name, the comment author name and the replied-to name.
		// For example, saveRemark(42, "Teacher") renames every stored topic and comment by 42 and
		// every reply to 42.
		Object[] args = { remark, contactId };
		db().execSQL("update forum_topic_table set forum_topic_author_name=? where forum_topic_author_id=?", args);
		db().execSQL("update forum_comment_table set forum_comment_author_name=? where forum_comment_author_id=?", args);
		db().execSQL("update forum_comment_table set forum_comment_reply_name=? where forum_comment_reply_id=?", args);
	}
}
