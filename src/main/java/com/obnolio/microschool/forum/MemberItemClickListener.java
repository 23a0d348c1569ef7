/*
 * Handles taps on the alphabetical member list; the tapped position indexes the last group's full
 * members list, which matches because ContactIndexAdapter also binds each row by that index.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupMemberListFragment fragment;

    MemberItemClickListener(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> v, View itemView, int position,
            long id) {

        Contact contact = fragment.groupManager.getLastGroup().members
                .get(position);

        // A null member is ignored; otherwise it becomes the last contact before screen 6 is
        // opened.
        if (null != contact) {
            ContactCache.getInstance().setLastContact(contact);
            fragment.engine.openScreen(6);
        }

    }

}
