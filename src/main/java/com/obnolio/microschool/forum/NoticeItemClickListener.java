/*
 * Tap handler of the notice list. It copies the tapped notice's author id and comment count into
 * the shared CurrentNotice singleton, then switches the engine to state 72.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.data.CurrentNotice;
import com.obnolio.microschool.data.ForumTopic;
import com.obnolio.microschool.util.LogUtil;

/**
 * Opens a notice. The author id and comment count are stored in CurrentNotice before the state
 * change so the next state can read them.
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener
{
    final ForumNoticeListScreen screen;
    
    NoticeItemClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LogUtil.logDebug("dcc", "onItemClick pos=" + position);
        // The list must not be empty, since position indexes it directly.
        if(screen.notices.getNotices().size() > 0)
        {
            // Each element is cast to ForumTopic, so the notice store must hold only ForumTopic
            // entries or the tap throws ClassCastException.
            CurrentNotice.getInstance().setAuthorId(((ForumTopic)screen.notices.getNotices().get(position)).getAuthorId());
            CurrentNotice.getInstance().setCommentCount(((ForumTopic)screen.notices.getNotices().get(position)).getCommentCount());
            screen.engine.changeState(72);
        }
    }
}
