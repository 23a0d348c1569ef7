/*
 * Opens screen 70 for one topic's comments by placing that topic's comment items and the given
 * index as page index in the SessionState singleton, then navigating.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.SessionState;
import com.obnolio.microschool.forum.adapter.PairActionListener;

class ForumPostActionListener implements PairActionListener {
    final ForumPersonalPageScreen owner;

    ForumPostActionListener(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void onPairAction(int topicIndex, int commentId) {
        // topicIndex indexes the owner's loaded topics; an out-of-range index throws here, before
        // any navigation.
        SessionState.getInstance().setItems(((ForumTopic2) owner.topicManager.getTopics().get(topicIndex)).getCommentItems());
        SessionState.getInstance().setPageIndex(commentId);
        owner.engine.navigateTo(70);
    }
}
