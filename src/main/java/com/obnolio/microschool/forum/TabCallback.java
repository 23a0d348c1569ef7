/*
 * Image tap callback of the topic list adapter. It fills the shared SessionState that
 * ImageBrowseFragment reads when it is created.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.SessionState;
import com.obnolio.microschool.forum.adapter.ImageClickCallback;

class TabCallback implements ImageClickCallback {
	final ForumTopicListScreen owner;

	TabCallback(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Opens the topic's pictures in the image browser (state 70), starting at the tapped one.
	 */
	public void onImageClick(int topicIndex, int imageIndex) {
		// Both values must be set before navigating, since the browser reads them once in
		// onCreateView; topicIndex indexes the manager's current topics.
		SessionState.getInstance().setItems(owner.manager.getTopics().get(topicIndex).getImages());
		SessionState.getInstance().setPageIndex(imageIndex);
		owner.engine.navigate(70);
	}
}
