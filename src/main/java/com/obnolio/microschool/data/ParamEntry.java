/*
 * Immutable snapshot of the homepage parameters held by ParamManager: user id, name, avatar
 * address and entry point. Entries are kept in its history list so an earlier homepage can be
 * restored.
 */
package com.obnolio.microschool.data;

/**
 * 个人主页的浏览记录：返回时恢复的用户与入口。
 */
public class ParamEntry {
	long userId;
	String userName;
	String avatarUrl;
	int entryPoint;

	public ParamEntry(long userId, String userName, String avatarUrl, int entryPoint) {
		this.userId = userId;
		this.userName = userName;
		this.avatarUrl = avatarUrl;
		this.entryPoint = entryPoint;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getEntryPoint() {
		return entryPoint;
	}
}
