/*
 * Tap handler for one member sub-row inside a grouped row. It selects that member as the current
 * contact and shows the same tip as a plain contact tap.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.ParentContact;

class SubItemClickListener implements View.OnClickListener {
    final ContactListAdapter3 owner;
    private final ParentContact subItem;

    SubItemClickListener(ContactListAdapter3 adapter, ParentContact subItem) {
        this.owner = adapter;
        this.subItem = subItem;
    }

    @Override
    public void onClick(View view) {
        owner.owner.contactManager.selectContact(this.subItem);
        owner.owner.engine.showTip(6);
    }
}
