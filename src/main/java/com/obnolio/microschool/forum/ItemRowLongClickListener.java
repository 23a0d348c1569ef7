/*
 * Long-press handler for group rows that returns true, so the press is consumed and handled
 * nowhere else.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ItemRowLongClickListener implements View.OnLongClickListener {

	final ReceiverListAdapter2 owner;
	
	ItemRowLongClickListener (ReceiverListAdapter2 owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
