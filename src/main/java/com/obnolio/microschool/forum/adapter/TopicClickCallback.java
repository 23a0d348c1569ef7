/*
 * Receiver given a topic's full content when its shortened text is tapped.
 */
package com.obnolio.microschool.forum.adapter;

public interface TopicClickCallback {
	void onTopicClick(String content);
}
