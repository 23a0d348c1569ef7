package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.util.LogUtil;

class MessageStateClickListener implements View.OnClickListener {

    final MessageListScreen owner;
    private Message2 message;

    public MessageStateClickListener(MessageListScreen owner, Message2 message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logDebug("JXT", "msg.mOriginateMessageID=" + message.receiverId);
        // Tapping the success icon makes the message current in messageCache, then action 14
        // (its receiver states) is posted.
        owner.messageCache.setCurrentMessage(message);
        owner.engine.postAction(14);
    }
}
