/*
 * Holds the notice list screen and forwards the click to its showDeletePopup; nothing is deleted
 * by this tap itself.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * The title bar's delete button opens the confirm popup.
 */
class NoticeDeleteClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    
    NoticeDeleteClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.showDeletePopup();
    }
}
