/*
 * Reacts to a forum filter button gaining or losing its check. Gaining it switches the notice
 * screen to that forum, and losing it updates the state of the forum being left. The buttons share
 * one RadioGroup, so picking a new one also unchecks the old one, and both branches run.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.CompoundButton;

import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.TopicItem;
import com.obnolio.microschool.util.LogUtil;

class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final ForumNoticeListScreen screen;
    private final int position;
    private final long noticeId;
    private final String title;
    
    FilterCheckedChangeListener(final ForumNoticeListScreen screen, final int position, final long noticeId, final String title)
    {
        this.screen = screen;
        this.position = position;
        this.noticeId = noticeId;
        this.title = title;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Order matters here: the forum id is set before loadNotices reads it back, and
        // refreshFilterLabels runs before updateFooterText because it writes the total count into
        // selectedForum's priority.
        if(isChecked)
        {
            LogUtil.logDebug("dcc", "index=" + this.position);
            // 缓存配置，刷新标题
            screen.selectedIndex = this.position;
            screen.selectedForum = (TopicItem)ForumManager.getInstance().getForums().get(this.position);
            screen.filterGroup.setVisibility(View.GONE);
            screen.setFooterVisible(View.VISIBLE);
            ForumManager.getInstance().setCurrentForumId(this.noticeId);
            screen.refreshFilterLabels();
            screen.notices.loadNotices(ForumManager.getInstance().getCurrentForumId());
            screen.adapter.notifyDataSetChanged();
            screen.topBar.getTilte().setText(this.title);
            screen.updateFooterText(screen.notices.getNotices().size(), screen.selectedForum.getPriority());
        }
        else
        {
            // noticeId is the id of the forum that lost the check, so its read state is updated
            // before the labels recompute the unread/total counts.
            screen.notices.updateReadState(this.noticeId);
            screen.refreshFilterLabels();
        }
    }
}
