/*
 * Cancel button of the delete popup; it dismisses the popup that showDeletePopup created and
 * attached this listener to.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener
{
    final ForumNoticeListScreen screen;
    
    PopupCancelClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.popupWindow.dismiss();
    }
}
