/*
 * Back button handler for the group contact grid screen: a tap makes the fragment's engine go back
 * one screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactBackClickListener implements View.OnClickListener {
    
    final GroupContactFragment fragment;
    
    ContactBackClickListener(GroupContactFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.engine.goBack();
    }
    
}
