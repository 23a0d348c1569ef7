/*
 * Title bar left button handler; a click makes the notice screen's engine go back one step.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * 点击标题栏左侧按钮
 * 
 */
class LeftButtonClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    
    LeftButtonClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.engine.back();
    }
}
