/*
 * Adapter callback that passes a topic and comment index pair unchanged to the owner's
 * selectReplyTarget, with no checks here.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.forum.adapter.PairSelectListener;

class ForumPageChangeListener implements PairSelectListener {
    final ForumPersonalPageScreen owner;

    ForumPageChangeListener(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void onPairSelect(int topicIndex, int commentIndex) {
        owner.selectReplyTarget(topicIndex, commentIndex);
    }
}
