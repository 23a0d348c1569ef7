/*
 * One shared instance carries the parameters of the homepage about to open, plus a history of
 * ParamEntry items. Setters under several names write the same four fields, so whichever name a
 * caller uses, the last write wins. getHistory and getNavigationHistory return the same live list,
 * and callers add and remove entries on it directly.
 */
package com.obnolio.microschool.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开个人主页 (state 71) 时传递的参数：目标用户及入口 (0 论坛, 1 设置, 2 联系人详情)，以及
 * 从论坛逐级打开的主页记录。
 */
public class ParamManager {
	private static ParamManager instance;
	long userId;
	String userName;
	String avatarUrl;
	int entryPoint;
	/**
	 * Never cleared here; entries stay until a caller removes them.
	 */
	List<ParamEntry> history = new ArrayList<ParamEntry>();

	public static ParamManager getInstance() {
		if (instance == null) {
			instance = new ParamManager();
		}
		return instance;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long id) {
		userId = id;
	}

	public void setId(long id) {
		userId = id;
	}

	public void setTargetUserId(long id) {
		userId = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setName(String name) {
		userName = name;
	}

	public void setTargetName(String name) {
		userName = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getUserPortrait() {
		return avatarUrl;
	}

	public void setAvatarUrl(String url) {
		avatarUrl = url;
	}

	public void setAvatar(String url) {
		avatarUrl = url;
	}

	public void setTargetPortrait(String url) {
		avatarUrl = url;
	}

	public int getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(int entry) {
		entryPoint = entry;
	}

	public void setType(int entry) {
		entryPoint = entry;
	}

	public void setPageType(int entry) {
		entryPoint = entry;
	}

	public void setTargetType(int entry) {
		entryPoint = entry;
	}

	public List<ParamEntry> getHistory() {
		return history;
	}

	public List<ParamEntry> getNavigationHistory() {
		return history;
	}
}
