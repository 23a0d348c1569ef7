/*
 * Click handler for a row's body panel that forwards the tap to the receiver list view as an item
 * click, passing the row, its position and the panel's view id.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ItemRowClickListener implements View.OnClickListener {

	private final View itemView;
	private final int position;
	private final long itemId;
	final ReceiverListAdapter2 owner;
	
	ItemRowClickListener (ReceiverListAdapter2 owner, View itemView, 
			int position, long itemId) {
		this.owner = owner;
		this.itemView = itemView;
		this.position = position;
		this.itemId = itemId;
	}
	
	@Override
	public void onClick(View v) {
		owner.owner.receiverListView.performItemClick(itemView, position, itemId);
	}
	
}
