/*
 * Handles a tap on a row of the contact list by toggling the row's is_select check box, whose tag
 * holds the row's Contact. A ContactGroupItem row selects or clears all of its ParentContact
 * members at once, and contains checks keep fragment.selectedContacts free of duplicates. It then
 * refreshes the list and the confirm button. Any other row only has its box flipped.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ParentContact;

import java.util.Iterator;

class ReceiverItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

	final ReceiverSelectFragment fragment;

	ReceiverItemClickListener(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CheckBox checkedView = (CheckBox)view.findViewById(ViewIds.is_select);
		Contact contact = (Contact)checkedView.getTag();
		if((contact instanceof ContactGroupItem))
		{
			ContactGroupItem contactGroup = (ContactGroupItem)contact;
			// The box's current state sets the direction: a checked box is cleared along with
			// every member, and an unchecked box sets all of them.
			if(checkedView.isChecked())
			{
				checkedView.setChecked(false);
				for(Iterator iterator1 = contactGroup.getMembers().iterator(); iterator1.hasNext();)
				{
					ParentContact item = (ParentContact)iterator1.next();
					item.setSelected(false);
					if(fragment.selectedContacts.contains(item))
						fragment.selectedContacts.remove(item);
				}

				contactGroup.setSelected(false);
			} else
			{
				checkedView.setChecked(true);
				for(Iterator iterator = contactGroup.getMembers().iterator(); iterator.hasNext();)
				{
					ParentContact item = (ParentContact)iterator.next();
					item.setSelected(true);
					if(!fragment.selectedContacts.contains(item))
						fragment.selectedContacts.add(item);
				}

				contactGroup.setSelected(true);
			}
			fragment.contactAdapter.notifyDataSetChanged();
			fragment.updateConfirmButton();
		} else
		{
			// No selection list is changed here; only the box's checked state flips.
			if(checkedView.isChecked())
				checkedView.setChecked(false);
			else
				checkedView.setChecked(true);
		}
	}
	
	
	
}
