/*
 * Any click on a filter button closes the filter group and brings the footer back; the position is
 * only logged, since switching forums is left to the checked-change listener.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;

/**
 * 点击分组的单选按钮
 * 
 */
class FilterClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    private final int position;
    
    FilterClickListener(final ForumNoticeListScreen screen, final int position)
    {
        this.screen = screen;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.filterGroup.setVisibility(View.GONE);
        screen.setFooterVisible(View.VISIBLE);
        LogUtil.logDebug("dcc", "onClick=" + position);
    }
}
