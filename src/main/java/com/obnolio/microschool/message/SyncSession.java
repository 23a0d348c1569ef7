/*
 * Value holder for one sync session of a user: its index and type identify it, and it points to a
 * topic. SyncSessionStore builds these from database rows and writes them back, while member ids
 * stay in memory only.
 */
package com.obnolio.microschool.message;

public class SyncSession {
	private int index = 0;
	private byte type = 0;
	private long topicId = 0;
	private long userId = 0;
	
	/**
	 * 多人会话成员ID列表，不存入DB。从MessageThread中获得。
	 */
	private long[] memberIds;
	
	public SyncSession(int index, byte type, long topicId, long userId) {
		super();
		this.index = index;
		this.type = type;
		this.topicId = topicId;
		this.userId = userId;
	}

	public byte getType() {
		return type;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	
	public void setMemberIds(long[] memberIds){
		this.memberIds = memberIds;
	}

	public int getIndex() {
		return index;
	}

	public long getTopicId() {
		return topicId;
	}

	public long[] getMemberIds() {
		return memberIds;
	}

	public long getUserId() {
		return userId;
	}
}
