/*
 * One shared record of the notice being opened. The notice list sets it through setAuthorId and
 * setCommentCount, and the screen that opens reads the same values back as getTopicId and
 * getForumId.
 */
package com.obnolio.microschool.data;

/**
 * 正在打开的论坛通知。通知列表用 setAuthorId 传话题 id、用 setCommentCount 传论坛 id
 * (ForumUnreadManager 把它们放在 ForumTopic 的这两个位置)。
 */
public class CurrentNotice {
	private static CurrentNotice instance;
	long topicId;
	long forumId;

	public static CurrentNotice getInstance() {
		if (instance == null) {
			instance = new CurrentNotice();
		}
		return instance;
	}

	public void setAuthorId(long topicId) {
		this.topicId = topicId;
	}

	public void setCommentCount(long forumId) {
		this.forumId = forumId;
	}

	public long getTopicId() {
		return topicId;
	}

	public long getForumId() {
		return forumId;
	}
}
