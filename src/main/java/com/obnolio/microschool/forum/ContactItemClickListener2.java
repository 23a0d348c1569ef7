/*
 * Click listener that GroupContactAdapter attaches to every real contact cell, keeping a reference
 * to that adapter.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ContactItemClickListener2 implements View.OnClickListener {
    
    final GroupContactAdapter adapter;
    
    ContactItemClickListener2(GroupContactAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        // clicking a member does nothing here
    }
    
}
