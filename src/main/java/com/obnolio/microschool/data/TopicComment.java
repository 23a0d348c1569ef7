/*
 * Holds one comment of a forum topic with its author, the person replied to, its text and its
 * time, as it moves between server briefs, the comment table and the screens. Several getters read
 * the same field: getId, getCommentId and getParentCommentId all return id, getAuthorId and
 * getUserId share authorId, the three name getters share authorName, and getReplyName and
 * getReplyAuthor share replyName.
 */
package com.obnolio.microschool.data;

import java.util.Date;

/**
 * 话题的一条评论 (forum_comment_table)。replyId/replyName 是被回复的人，没有时为 0。
 * For a reply being written, id is the comment replied to (getParentCommentId).
 */
public class TopicComment {
	long id;
	/**
	 * The constructor does not set this, so it stays 0 until setTopicId is called;
	 * TopicListManager sets it before every store.
	 */
	long topicId;
	long authorId;
	String authorName;
	long replyId;
	String replyName;
	String content;
	Date time;

	public TopicComment(long id, long authorId, String authorName, long replyId, String replyName, String content, Date time) {
		this.id = id;
		this.authorId = authorId;
		this.authorName = authorName;
		this.replyId = replyId;
		this.replyName = replyName;
		this.content = content;
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public long getCommentId() {
		return id;
	}

	public long getParentCommentId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCommentId(long id) {
		this.id = id;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getAuthorId() {
		return authorId;
	}

	public long getUserId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthor() {
		return authorName;
	}

	public String getUserName() {
		return authorName;
	}

	public long getReplyId() {
		return replyId;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyAuthor() {
		return replyName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getTime() {
		return time;
	}
}
