/*
 * Tap handler for the title row on the group detail screen; it asks the engine to open screen 86.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupTitleClickListener implements View.OnClickListener {
    
    final GroupDetailFragment fragment;
    
    GroupTitleClickListener(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.engine.openScreen(86);
    }
    
}
