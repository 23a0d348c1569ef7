/*
 * Confirm button of the notice list's delete popup. The clearing is done by the screen's
 * reloadNotices, and the popup is dismissed only after that call returns.
 */
package com.obnolio.microschool.forum;

import android.view.View;

/**
 * Confirms the delete popup. It clears the current forum's notices, then closes the popup.
 */
class NoticeDeleteConfirmClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    
    NoticeDeleteConfirmClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.reloadNotices();
        screen.popupWindow.dismiss();
    }
}
