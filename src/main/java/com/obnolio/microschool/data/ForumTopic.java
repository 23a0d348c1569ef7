/*
 * Value object for one forum topic, with every field set through the constructor; only the
 * selected flag can change afterwards. The same object also carries a comment notice: the
 * accessors at the end read existing fields under other names, so whoever builds a notice must
 * place the topic id in authorId, the comment id in imageCount, the state in typeCode, the replier
 * id in forumId and the reply name in thumbnailPath.
 */
package com.obnolio.microschool.data;

import java.util.Date;

public class ForumTopic {
	private long id = 0L;
	private String title = null;
	private String content = null;
	private long authorId = 0L;
	private long replyId = 0L;
	private long imageCount = 0L;
	private String authorName = null;
	private Date time = null;
	/**
	 * Defaults to "0", but the constructor always overwrites it, possibly with null.
	 */
	private String typeCode = "0";
	private long commentCount = 0L;
	private long forumId = 0L;
	private String thumbnailPath = null;
	private boolean read = false;
	private String attachment = null;
	private boolean selected = false;
	public ForumTopic (long id, String title, String content, long authorId, long replyId, long imageCount, String authorName, Date time, String typeCode, long commentCount, long forumId, String thumbnailPath, boolean read, String attachment) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.authorId = authorId;
		this.replyId = replyId;
		this.imageCount = imageCount;
		this.authorName = authorName;
		this.time = time;
		this.typeCode = typeCode;
		this.commentCount = commentCount;
		this.forumId = forumId;
		this.thumbnailPath = thumbnailPath;
		this.read = read;
		this.attachment = attachment;
	}
	
	public long getId() {
		return this.id;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getContent() {
		return this.content;
	}
	public long getAuthorId() {
		return this.authorId;
	}
	public long getReplyId() {
		return this.replyId;
	}
	public String getAuthorName() {
		return this.authorName;
	}
	public Date getTime() {
		return this.time;
	}
	public String getTypeCode() {
		return this.typeCode;
	}
	public long getCommentCount() {
		return this.commentCount;
	}
	
	public long getForumId() {
		return this.forumId;
	}
	
	public String getThumbnailPath() {
		return this.thumbnailPath;
	}
	
	public long getImageCount() {
		return this.imageCount;
	}
	
	public boolean isRead() {
		return read;
	}
	
	public String getAttachment() {
		return attachment;
	}
	
	public boolean isSelected() {
		return selected;
	}

	// Names the topic detail screen uses for a comment notice (see ForumUnreadManager).
	public long getTopicId() {
		// Returns authorId, not id; for a plain topic, getId is the topic's own id.
		return authorId;
	}

	public long getCommentId() {
		return imageCount;
	}

	/**
	 * isSynced and setSynced share the selected field with isSelected and setSelected, so changing
	 * one changes the other.
	 */
	public boolean isSynced() {
		return selected;
	}

	public void setSynced(boolean synced) {
		selected = synced;
	}

	public String getState() {
		return typeCode;
	}

	public long getReplierId() {
		return forumId;
	}

	public String getReplyName() {
		return thumbnailPath;
	}
}
