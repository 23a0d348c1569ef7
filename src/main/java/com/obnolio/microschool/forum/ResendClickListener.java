/*
 * Resends an own message after the user confirms in a dialog. resend picks receiver ids and
 * receiverType from the current thread's type, marks every attachment as sending (fileType 0), and
 * sends an encoded SendMsgResult through the engine. On success a MessageSelectRunnable is
 * scheduled; on failure the attachments still at 0 go back to 2, which the adapter draws as the
 * failure icon.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.MultiMemberThread;
import com.obnolio.microschool.protocol.SendMsgResult;
import com.obnolio.microschool.service.ServiceRequest;

import java.io.File;
import java.io.FileInputStream;

class ResendClickListener implements View.OnClickListener {
    final MessageListScreen owner;

    private Message2 message;

    public ResendClickListener(MessageListScreen owner, Message2 message) {
        this.owner = owner;
        this.message = message;
    }

    public void resend() {
        long[] ids = null;
        {
            // Types 0 and 1 send to the group's targetId, 200 to every memberId, and 100 to the
            // thread's targetId; any other type leaves ids null.
            if (owner.messageCache.getCurrentThread().type == 0
                    || owner.messageCache.getCurrentThread().type == 1) { // groups
                ids = new long[1];
                ids[0] = ((GroupMessageThread) owner.messageCache
                        .getCurrentThread()).targetId;
            } else if (owner.messageCache.getCurrentThread().type == 200) {
                // multi-members
                ids = ((MultiMemberThread) owner.messageCache
                        .getCurrentThread()).memberIds;

            } else if (owner.messageCache.getCurrentThread().type == 100) {
                // two members session
                long currentUserId = owner.messageCache.getCurrentThread().targetId;
                ids = new long[1];
                ids[0] = currentUserId;
            }
        }

        for (MessageAttachment att : message.attachments) {
            // Set to 0 before sending, which the adapter draws as the sending icon; the failure
            // path below reverts only entries still at 0.
            att.fileType = 0;
        }
        long[] msgSendID = new long[1];
        msgSendID[0] = message.messageId;
        owner.onConnectionChanged(false);

        SendMsgResult request = new SendMsgResult();
        request.command = 8449;
        // Thread type 0 maps to receiverType 1, type 1 to 2, and every other type, including 100
        // and 200, to 0.
        if (owner.messageCache.getCurrentThread().type == 0) {
            request.receiverType = 1;
        } else if (owner.messageCache.getCurrentThread().type == 1) {
            request.receiverType = 2;
        } else {
            request.receiverType = 0;
        }
        request.receiverIDs = ids;
        request.clientMessageID = msgSendID[0];

        request.contentType = (byte) message.messageType;
        if (message.messageType == 1
                || message.messageType == 8) { // text message
            // Text and flower messages send content as bytes in the platform's default charset.
            request.content = message.content.getBytes();
        } else if (message.messageType == 2
                || message.messageType == 4) {
            byte[] data = null;
            try {
                // Image and voice bodies are read from the file named by content plus a trailing
                // underscore, sized by available(). On any exception the error is printed and
                // content stays null.
                File file = new File(message.content.concat("_"));
                FileInputStream fis = new FileInputStream(file);
                data = new byte[fis.available()];
                fis.read(data);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.content = data;

            // The suffix is the text after the last dot, so voice.amr gives amr; with no dot,
            // lastIndexOf returns -1 and the whole string is used.
            request.suffix = message.content.substring(message.content.lastIndexOf(".") + 1);
        }

        ServiceRequest serReq = new ServiceRequest(0,
                message.messageId, request.encode());
        boolean sendsuccess = owner.engine.send(serReq);
        if (sendsuccess) {
            // The runnable for this message id runs after 30000 ms, that is 30 seconds.
            owner.mainHandler.postDelayed(new MessageSelectRunnable(owner,
                    message.messageId), 30000L);
        } else {
            for (MessageAttachment att : message.attachments) {
                if (att.fileType == 0) {
                    att.fileType = 2;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(StringResources.resend_msg_question)
                .setPositiveButton(StringResources.yes,
                        new ResendDialogListener(this))
                .setNegativeButton(StringResources.cancel, null).show();
    }
}
