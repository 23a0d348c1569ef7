/*
 * Forwards a tap on a topic author's avatar to the adapter's user callback, passing the author's
 * id, name and avatar url read from the topic.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.data.ForumTopic2;

class AvatarClickListener implements View.OnClickListener {

	private final ForumTopic2 topic;
	final ForumTopicAdapter adapter;

	AvatarClickListener(ForumTopicAdapter adapter, ForumTopic2 topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		adapter.userListener.onUserClick(topic.getAuthorId(), topic.getAuthorName(),
				topic.getAvatarUrl());
	}
}
