/*
 * Change listener for a group member's checkbox. It copies the new state into the member and adds
 * or removes the member in the fragment's selectedContacts, never adding it twice. It then
 * recounts the group's selected members to set the group checkbox and the group flag, and finally
 * refreshes the fragment's confirm button.
 */
package com.obnolio.microschool.forum;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ParentContact;

class SubItemCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ReceiverListAdapter2 owner;
	private final ParentContact receiver;
	private final ContactGroupItem group;
	private final CheckBox checkBox;
	
	SubItemCheckListener(ReceiverListAdapter2 owner, ParentContact receiver, 
			ContactGroupItem group, CheckBox checkBox) {
		this.owner = owner;
		this.receiver = receiver;
		this.group = group;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			receiver.setSelected(true);
			if (!owner.owner.selectedContacts.contains(receiver))
				owner.owner.selectedContacts.add(receiver);
		} else {
			receiver.setSelected(false);
			if (owner.owner.selectedContacts.contains(receiver))
				owner.owner.selectedContacts.remove(receiver);
		}
			
		// Same three-way rule as getView in ReceiverListAdapter2, except the group flag is also
		// set here. In a 3-member group, checking a second member gives 2 of 3, so the group box
		// is unchecked and disabled; checking the third checks and enables it.
		int cur_sel_sub = 0;
		for (ParentContact sub : group.getMembers()) {
			if (sub.isSelected()) 
				cur_sel_sub++;
		}
		if (cur_sel_sub == group.getMembers().size()) {
			checkBox.setEnabled(true);
			checkBox.setChecked(true);
			group.setSelected(true);
		} else if (cur_sel_sub >= 1) {
			checkBox.setChecked(false);
			checkBox.setEnabled(false);
			group.setSelected(false);
		} else {
			checkBox.setChecked(false);
			checkBox.setEnabled(true);
			group.setSelected(false);
		}
		owner.owner.updateConfirmButton();
	}

}
