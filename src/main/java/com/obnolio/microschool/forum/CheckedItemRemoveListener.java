/*
 * Removes a group chip from the selected strip when it is tapped. It unselects the group, drops it
 * from the page's selectedGroups, and refreshes the list so the row's check box clears. It then
 * removes the chip view and updates the confirm button.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.ContactGroup;

class CheckedItemRemoveListener implements View.OnClickListener {
	final ItemSelectListener listener;

	private final ContactGroup contact;

	private final View itemView;

	CheckedItemRemoveListener(ItemSelectListener listener,
			ContactGroup contact, View itemView) {
		this.listener = listener;
		this.contact = contact;
		this.itemView = itemView;
	}

	public void onClick(View v) {
		contact.setSelected(false);
		listener.page.selectedGroups.remove(contact);
		listener.page.groupListAdapter.notifyDataSetChanged();
		listener.page.groupContainer.removeView(itemView);
		listener.page.updateConfirmButton();
	}
}
