package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.forum.adapter.CommentLongPressCallback;

class ItemClickListener2 implements CommentLongPressCallback {
    final ForumPersonalPageScreen owner;

    ItemClickListener2(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    /**
     * Negative indexes are ignored. While contextMenuDismissed is set, a press only clears it.
     * topicId is used as a list index, and copyText is filled for the copy action.
     */
    public void onCommentLongPress(int topicId, int commentIndex, View view) {
        if (topicId >= 0 && commentIndex >= 0) {
            if (owner.contextMenuDismissed) {
                owner.contextMenuDismissed = false;
            } else {
                owner.showCopyDialog();
                owner.copyText = ((TopicComment) ((ForumTopic2) owner.topicManager.getTopics().get(topicId)).getComments().get(commentIndex)).getContent();
            }
        }
    }
}
