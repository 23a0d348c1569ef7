/*
 * Opens a tapped group by taking the group at that position from the cache's group list, which
 * GroupListAdapter indexes the same way, recording it as the last group and asking the engine for
 * view 4.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.model.ContactGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment owner;

	GroupItemClickListener(GroupListFragment groupListFragment) {
		owner = groupListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactGroup contact = (ContactGroup) owner.contacts.getGroups().get(position);
		owner.contacts.setLastGroup(contact);
		owner.engine.showView(4);
	}
}
