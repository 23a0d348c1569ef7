/*
 * Records a tapped topic name in the TopicHistoryManager singleton and then navigates to screen
 * 85, so the history is updated before that screen opens.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.TopicHistoryManager;
import com.obnolio.microschool.forum.adapter.TopicClickCallback;

class ForumSubmitCallback implements TopicClickCallback {
    final ForumPersonalPageScreen owner;

    ForumSubmitCallback(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onTopicClick(String topicName) {
        TopicHistoryManager.getInstance().recordTopic(topicName);
        owner.engine.navigateTo(85);
    }
}
