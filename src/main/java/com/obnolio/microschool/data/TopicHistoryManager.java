/*
 * Keeps no state of its own: recordTopic writes the given text into TopicContentHolder's shared
 * slot, replacing whatever was there.
 */
package com.obnolio.microschool.data;

/**
 * Records the topic text opened last; the full-text screen reads it from TopicContentHolder.
 */
public class TopicHistoryManager {
	private static TopicHistoryManager instance;

	public static TopicHistoryManager getInstance() {
		if (instance == null) {
			instance = new TopicHistoryManager();
		}
		return instance;
	}

	public void recordTopic(String content) {
		TopicContentHolder.getInstance().setContent(content);
	}
}
