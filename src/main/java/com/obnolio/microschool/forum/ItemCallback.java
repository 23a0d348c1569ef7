/*
 * Content-tap callback of the topic list. The tapped text is recorded in the shared
 * TopicHistoryManager before navigating, so the full-text screen can read it from there.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.TopicHistoryManager;
import com.obnolio.microschool.forum.adapter.ContentClickCallback;

class ItemCallback implements ContentClickCallback {
	final ForumTopicListScreen owner;

	ItemCallback(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Shows a folded topic's full text on its own screen (state 85).
	 */
	public void onContentClick(String content) {
		TopicHistoryManager.getInstance().recordTopic(content);
		owner.engine.navigate(85);
	}
}
