/*
 * Routes taps on contact list rows by item type. Most types ask the engine to show a numbered tip,
 * and groups and contacts are first selected on the contact manager. A row holding a
 * ContactGroupItem instead animates its member container open or closed.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.widget.ExpandAnimation;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment owner;

    ContactItemClickListener(ContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long ident) {
        ContactItem item = (ContactItem) owner.contactAdapter.getItem(position);
        // Saved before dispatching so the fragment can restore the list to this row later.
        owner.scrollPosition = position;
        if (item.getItemType() == 2) {
            owner.engine.showTip(24);
        } else if (item.getItemType() == 0) {
            owner.contactManager.selectGroup((ContactGroup) item);
            owner.engine.showTip(4);
        } else if (item.getItemType() == 1) {
            // Type 1 covers both plain contacts and grouped items. Only the grouped kind has the
            // expand container that getView fills with member rows.
            if (item instanceof ContactGroupItem) {
                final View expandContainer = view.findViewById(ViewIds.expand_container_ll);
                final ImageView expandIcon = (ImageView) view.findViewById(ViewIds.contact_expand_control_iv);
                final ContactGroupItem family = (ContactGroupItem) item;
                ExpandAnimation expandAnimation = new ExpandAnimation(expandContainer, 500);
                // The expanded flag is flipped only when the animation ends, in
                // ExpandAnimationListener, so getView keeps seeing the old state while the
                // animation runs.
                expandAnimation.setAnimationListener(new ExpandAnimationListener(this, family, expandIcon));
                expandContainer.startAnimation(expandAnimation);
            } else {
                owner.contactManager.selectContact((Contact) item);
                owner.engine.showTip(6);
            }
        } else if (item.getItemType() == 3) {
            // Type 3 rows are handled like plain contacts: the contact is selected and the same
            // tip is shown.
            Contact contact = (Contact) item;
            owner.contactManager.selectContact(contact);
            owner.engine.showTip(6);
        } else if (item.getItemType() == 4) {
            owner.engine.showTip(92);
        } else if (item.getItemType() == 5) {
            owner.engine.showTip(93);
        }
    }
}
