/*
 * Back button handler on the group detail screen; a tap makes the fragment's engine go back one
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupDetailBackListener implements View.OnClickListener {
    
    final GroupDetailFragment fragment;
    
    GroupDetailBackListener(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }
    
}
