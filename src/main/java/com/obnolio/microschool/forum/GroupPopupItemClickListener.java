/*
 * Handles a pick in the group popup: it marks the row selected, closes the popup, and reloads the
 * contact list with the grouped contacts of the chosen source. Rows map to sources by position:
 * the row of view type 0 gives all friends, then come one row per class, then one row per group.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.model.ContactGroup;

class GroupPopupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

	final ReceiverSelectFragment fragment;

	GroupPopupItemClickListener(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.groupAdapter.setSelected(position);
		fragment.groupAdapter.notifyDataSetChanged();
		fragment.groupPopupWindow.dismiss();
		if(fragment.groupAdapter.getItemViewType(position) == 0)
			fragment.contactAdapter.setItems(fragment.buildGroupedItems(fragment.contactManager.getFriends()));
		else
		if(position < fragment.contactManager.getClasses().size() + 1)
		{
			ContactGroup group = (ContactGroup)fragment.contactManager.getClasses().get(position - 1);
			fragment.contactAdapter.setItems(fragment.buildGroupedItems(group.contacts));
		} else
		{
			int index = position - fragment.contactManager.getClasses().size() - 1;
			ContactGroup group = (ContactGroup)fragment.contactManager.getGroups().get(index);
			fragment.contactAdapter.setItems(fragment.buildGroupedItems(group.contacts));
		}
		fragment.contactAdapter.setMode(0);
		fragment.contactAdapter.setHideInitials(false);
		fragment.contactAdapter.notifyDataSetChanged();
		fragment.selectedGroupNameView.setText(fragment.groupAdapter.getSelectedName());

	}
}
