/*
 * Handles a tap on the current user's avatar in an own row by posting engine action 13; it holds
 * no message or contact.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class OwnAvatarClickListener implements View.OnClickListener {

    final MessageListAdapter2 adapter;

    OwnAvatarClickListener(MessageListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.engine.postAction(13);
    }
}
