/*
 * Adapter delete callback that turns a topic's list index into the owner's delete-topic dialog; it
 * deletes nothing itself.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.forum.adapter.DeleteCallback2;

class ForumSizeListener implements DeleteCallback2 {
    final ForumPersonalPageScreen owner;

    ForumSizeListener(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void onDelete(int topicIndex) {
        owner.createDeleteTopicDialog(topicIndex);
    }
}
