/*
 * Opens another user's personal page from a comment. It pushes the signed-in user onto the
 * ParamManager navigation history, sets the comment author's id, name and portrait as the target
 * with type 0, then navigates to screen 71.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.ParamEntry;
import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.forum.adapter.CommentReplyCallback;
import com.obnolio.microschool.util.LogUtil;

class PersonalPageListener implements CommentReplyCallback {
    final ForumPersonalPageScreen owner;

    PersonalPageListener(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void onCommentReply(long userId, String authorName, String authorPortrait) {
        LogUtil.logDebug("dcc", "goPersonalPage authorName=" + authorName);
        ParamManager pm = ParamManager.getInstance();
        ParamEntry user = new ParamEntry(pm.getUserId(), pm.getUserName(), pm.getUserPortrait(), 0);
        // Each call adds one entry, so every hop to another profile grows the history by one.
        pm.getNavigationHistory().add(user);
        pm.setTargetUserId(userId);
        pm.setTargetName(authorName);
        pm.setTargetPortrait(authorPortrait);
        pm.setTargetType(0);
        owner.engine.navigateTo(71);
    }
}
