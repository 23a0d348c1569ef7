/*
 * On click it has the forum list fragment run loadData again; it keeps no other state.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * 点击，开始刷新寻找论坛圈子
 * 
 */
class ForumRefreshClickListener implements View.OnClickListener
{
    final ForumListFragment appCenter;
    
    ForumRefreshClickListener(final ForumListFragment appCenter)
    {
        this.appCenter = appCenter;
    }
    
    @Override
    public void onClick(View v)
    {
        appCenter.loadData();
    }
}
