package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ForumTopic2;

class SendClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;
    private final ForumTopic2 forumPost;

    SendClickListener(ForumPersonalPageScreen screen, ForumTopic2 topic) {
        owner = screen;
        forumPost = topic;
    }

    /**
     * Sends only non-empty input while online, to the topic's forum and topic under pendingComment's
     * parent comment. It then clears the input and hides the reply bar (8 is View.GONE).
     */
    public void onClick(View v) {
        if (!(owner.isEmptyInput(owner.replyInput.getText().toString())) && owner.isNetworkReady()) {
            owner.pendingComment.setContent(owner.replyInput.getText().toString());
            owner.publishComment2(forumPost.getForumId(), forumPost.getTopicId(), owner.pendingComment.getParentCommentId(), owner.replyInput.getText().toString());
            owner.replyInput.setText("");
            owner.hideKeyboard();
            owner.replyLayout.setVisibility(8);
        }
    }
}
