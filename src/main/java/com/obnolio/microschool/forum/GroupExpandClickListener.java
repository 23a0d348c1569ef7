/*
 * Click handler for a row's expand icon that passes the row's contact and the whole row view to
 * the selection fragment's expandContactDetail, reached through the adapter's owner.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;

class GroupExpandClickListener implements View.OnClickListener {

	final ReceiverListAdapter2 owner;
	private final Contact receiver;
	private final View itemView;
	
	GroupExpandClickListener(ReceiverListAdapter2 owner, Contact receiver, View itemView) {
		this.owner = owner;
		this.receiver = receiver;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		owner.owner.expandContactDetail(receiver, itemView);
	}

}
