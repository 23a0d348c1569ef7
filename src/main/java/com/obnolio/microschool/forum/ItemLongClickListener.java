/*
 * Records the long-pressed row position in the notice screen's selectedPosition and returns false,
 * so the long press is not consumed and the registered context menu still opens.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ForumNoticeListScreen screen;
    
    ItemLongClickListener(final ForumNoticeListScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        screen.selectedPosition = position;
        return false;
    }
}
