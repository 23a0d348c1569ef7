/*
 * Opens the quick-reply picker for one incoming message: an AlertDialog listing
 * owner.quickMessages. A tapped item goes to a QuickReplyItemClickListener that holds this message
 * and its list position. The shown dialog is stored in owner.errorDialog and closes on a touch
 * outside it.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.Message2;

class QuickReplyClickListener implements View.OnClickListener {

    final MessageListAdapter2 adapter;
    private final Message2 message;
    private final int position;

    QuickReplyClickListener(MessageListAdapter2 adapter, Message2 message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.errorDialog = new AlertDialog.Builder(adapter.owner.context).setTitle(StringResources.select_quick_message)
                .setItems(adapter.owner.quickMessages
                        , new QuickReplyItemClickListener(this, message, position)
                ).show();
        adapter.owner.errorDialog.setCanceledOnTouchOutside(true);
    }
}
