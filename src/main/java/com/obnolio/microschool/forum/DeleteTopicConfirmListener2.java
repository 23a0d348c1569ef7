/*
 * Confirm-button handler for the delete-topic dialog: it re-reads the current topic at click time
 * and passes it to requestDeleteSession2 on the screen reached through the click listener.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DeleteTopicConfirmListener2 implements DialogInterface.OnClickListener {

    final DeleteTopicClickListener2 listener;

    DeleteTopicConfirmListener2(DeleteTopicClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.screen.requestDeleteSession2(listener.screen.topicManager.getCurrentTopic());
    }
}
