/*
 * Shared list of the notice screen's forums, rebuilt by setForums as one TopicItem per ForumInfo,
 * together with the id of the forum being viewed.
 */
package com.obnolio.microschool.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知界面的论坛列表 (每个论坛一个 TopicItem, 记未读/总数) 与当前论坛 id。
 */
public class ForumManager {
	private static ForumManager instance;
	private List<TopicItem> forums = new ArrayList<TopicItem>();
	/**
	 * Holds -1 until a forum is chosen.
	 */
	private long currentForumId = -1;

	public static ForumManager getInstance() {
		if (instance == null) {
			instance = new ForumManager();
		}
		return instance;
	}

	public void setForums(List<ForumInfo> infos) {
		// Cleared and refilled in place, so a list returned earlier by getForums shows the new
		// forums; an empty input leaves it empty.
		forums.clear();
		for (ForumInfo f : infos)
			forums.add(new TopicItem(f.getForumId(), f.getName()));
	}

	public List<TopicItem> getForums() {
		return forums;
	}

	public long getCurrentForumId() {
		return currentForumId;
	}

	public void setCurrentForumId(long id) {
		currentForumId = id;
	}
}
