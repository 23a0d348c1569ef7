/*
 * Confirm-button handler for the clear-records dialog built in TopicDetailClickListener. It reads
 * the shared manager's current topic at click time and hands it to requestDeleteMessage3, which
 * asks the server to delete that topic's stored messages.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.message.MessageThread;

class ClearRecordConfirmListener implements DialogInterface.OnClickListener {

    final TopicDetailClickListener parent;

    ClearRecordConfirmListener(TopicDetailClickListener view) {
        super();
        parent = view;
    }

    /**
     * 清空会话操作
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageThread thread = parent.screen.topicManager.getCurrentTopic();
        parent.screen.requestDeleteMessage3(thread);
    }
}
