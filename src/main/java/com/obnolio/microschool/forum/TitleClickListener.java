/*
 * Toggles the forum filter group when the title is clicked, but only when there is more than one
 * forum, since only then do filter buttons exist.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.RadioButton;

import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.TopicItem;
import com.obnolio.microschool.util.LogUtil;

import java.util.List;

/**
 * 点击消息提醒列表页面的title
 * 
 */
class TitleClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    
    TitleClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        LogUtil.logDebug("dcc", "onClick title");
        // 进行分组的显示隐藏状态切换
        List<TopicItem> forums = ForumManager.getInstance().getForums();
        if(forums.size() > 1)
        {
            if(screen.filterGroup.getVisibility() == View.GONE)
            {
                // Checking the current forum's button keeps the group in line with the screen, and
                // if it is already checked no change event fires. The footer hides while the group
                // shows and returns when it closes.
                RadioButton selectedBtn = (RadioButton)screen.filterGroup.getChildAt(screen.selectedIndex);
                selectedBtn.setChecked(true);
                screen.filterGroup.setVisibility(View.VISIBLE);
                //分组显示的时候，不显示尾巴
                screen.setFooterVisible(View.GONE);
            }
            else
            {
                screen.filterGroup.setVisibility(View.GONE);
                screen.setFooterVisible(View.VISIBLE);
            }
        }
    }
}
