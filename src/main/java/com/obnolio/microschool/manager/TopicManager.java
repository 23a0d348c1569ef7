/*
 * Lazily created singleton that asks ContactRemarkService for the personal page topic count on
 * every call, with no caching here.
 */
package com.obnolio.microschool.manager;

import com.obnolio.microschool.data.ContactRemarkService;

/**
 * Topic count of a contact's personal page from the local store.
 */
public class TopicManager {
	private static TopicManager instance;

	public static TopicManager getInstance() {
		if (instance == null) {
			instance = new TopicManager();
		}
		return instance;
	}

	public int getTopicCount(long userId) {
		return ContactRemarkService.getInstance().getPersonalPageTopicCount(userId);
	}
}
