/*
 * Passes a long topic's full text to the content callback when its collapsed text is tapped;
 * nothing happens when no callback has been set.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.data.ForumTopic2;

class ContentClickListener implements View.OnClickListener {

	private final ForumTopic2 topic;
	final ForumTopicAdapter adapter;

	ContentClickListener(ForumTopicAdapter adapter, ForumTopic2 topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.contentListener != null) {
			adapter.contentListener.onContentClick(topic.getContent());
		}
	}
}
