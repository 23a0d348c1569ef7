/*
 * Click listener on long topic text that passes the topic's content to the adapter's topic-click
 * callback; it does nothing when no callback has been set.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.data.ForumTopic2;

class TopicContentClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	private final ForumTopic2 topic;

	TopicContentClickListener(TopicListAdapter adapter, ForumTopic2 topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.topicClickCallback != null)
			adapter.topicClickCallback.onTopicClick(topic.getContent());
	}

}
