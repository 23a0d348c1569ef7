/*
 * Remove-icon handler for a selected-contact row. Unless the fragment's hasUnselectedContacts flag
 * is set, it clears the contact's selected flag and asks the fragment to slide the row out,
 * passing the row view and its bind-time position.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class UnselectRemoveClickListener implements View.OnClickListener {

	private final Contact receiver;
	private final View itemView;
	private final int position;
	final UnselectContactAdapter owner;
	
	UnselectRemoveClickListener(UnselectContactAdapter owner, Contact receiver, 
			View itemView, int position) {
		this.owner = owner;
		this.receiver = receiver;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        if (!owner.owner.hasUnselectedContacts) {
        	receiver.setSelected(false);
        	owner.owner.slideOutView(itemView, position);
        }
	}

}
