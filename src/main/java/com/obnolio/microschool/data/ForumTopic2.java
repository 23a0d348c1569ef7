/*
 * Mutable topic model shared by the forum list and its screens. The constructor sets the stored
 * fields, while images and comments start empty and are filled through the lists the getters
 * return. Several accessors are aliases of one field, so a change made through one name is seen
 * through all the others. getTopicType and getSpecialState both read type, and getImages and
 * getCommentItems both return images. Each of the two expand states can be reached under several
 * names.
 */
package com.obnolio.microschool.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 列表中显示的论坛话题 (forum_topic_table)，带图片、评论和界面展开状态。type 2 是小红花话题。
 * Expand states: 0 folded, 1 unfolded, 2 unfolded because a comment was just added.
 */
public class ForumTopic2 implements ForumThread {
	long id;
	long forumId;
	long authorId;
	String authorName;
	String avatarUrl;
	String content;
	Date time;
	int type;
	/**
	 * Returned directly, not copied, so callers add images and comments by changing these lists.
	 */
	List<TopicImage> images = new ArrayList<TopicImage>();
	List<TopicComment> comments = new ArrayList<TopicComment>();
	/**
	 * Both expand states start at 0, folded.
	 */
	int contentExpandState;
	int commentExpandState;
	/**
	 * Holds -1 until setLineCount stores a value.
	 */
	int lineCount = -1;

	public ForumTopic2(long id, long forumId, long authorId, String authorName, String avatarUrl, String content, Date time, int type) {
		this.id = id;
		this.forumId = forumId;
		this.authorId = authorId;
		this.authorName = authorName;
		this.avatarUrl = avatarUrl;
		this.content = content;
		this.time = time;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public long getTopicId() {
		return id;
	}

	public long getForumId() {
		return forumId;
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public Date getTime() {
		return time;
	}

	public int getTopicType() {
		return type;
	}

	public int getSpecialState() {
		return type;
	}

	public List<TopicImage> getImages() {
		return images;
	}

	public List<TopicImage> getCommentItems() {
		return images;
	}

	public List<TopicComment> getComments() {
		return comments;
	}

	public int getContentExpandState() {
		return contentExpandState;
	}

	public void setContentExpandState(int state) {
		contentExpandState = state;
	}

	public int getExpandState() {
		return contentExpandState;
	}

	public void setExpandState(int state) {
		contentExpandState = state;
	}

	public int getCommentExpandState() {
		return commentExpandState;
	}

	public void setCommentExpandState(int state) {
		commentExpandState = state;
	}

	public int getCommentsState() {
		return commentExpandState;
	}

	public void setCommentsState(int state) {
		commentExpandState = state;
	}

	/** After a new comment: the comments stay unfolded (2). */
	public void setStatus(int state) {
		commentExpandState = state;
	}

	/**
	 * Another alias that writes commentExpandState, as setStatus, setCommentsState and
	 * setCommentExpandState also do.
	 */
	public void setDataType(int state) {
		commentExpandState = state;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}
}
