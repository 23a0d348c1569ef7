/*
 * Load-more footer handler of the notice list. It asks the screen's notice store for the next
 * batch of the forum currently set in ForumManager, then updates the footer text and tells the
 * adapter to redraw.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.ForumTopic;

/**
 * 点击加载更多窗口，动态载入更多数据
 * 
 */
class NoticeLoadMoreClickListener implements View.OnClickListener
{
    /**
     * Loads the next batch, using the last shown item's value as the cursor, or Long.MAX_VALUE
     * when the list is empty.
     */
    final ForumNoticeListScreen screen;
    
    NoticeLoadMoreClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        long timestamp;
        // count is how many notices are shown; the cursor comes from the last one, at index count
        // - 1.
        int count = screen.notices.getNotices().size();
        if(count <= 0)
        {
            // For a first batch, Long.MAX_VALUE leaves the cursor with no upper bound.
            screen.notices.loadMore(ForumManager.getInstance().getCurrentForumId(), Long.MAX_VALUE);
        }
        else
        {
            timestamp = ((ForumTopic)screen.notices.getNotices().get(count - 1)).getImageCount();
            screen.notices.loadMore(ForumManager.getInstance().getCurrentForumId(), timestamp);
        }
        int status = screen.selectedForum.getPriority();
        // Compares the new shown count with the forum's total (priority) to choose the footer
        // text.
        screen.updateFooterText(screen.notices.getNotices().size(), status);
        // The adapter is notified last, after the store holds the new batch, so the list redraws
        // with it.
        screen.adapter.notifyDataSetChanged();
    }
}
