/*
 * Row click listener that ReceiverListAdapter2 builds for one family member. It holds that row's
 * checkbox so that a tap anywhere on the row reaches it.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.CheckBox;

class SubItemClickListener2 implements View.OnClickListener {
	final ReceiverListAdapter2 owner;
	private final CheckBox checkBox;

	SubItemClickListener2(ReceiverListAdapter2 adapter, CheckBox checkBox) {
		this.owner = adapter;
		this.checkBox = checkBox;
	}

	/**
	 * A tap anywhere on a family member's row flips its checkbox, whose listener does the
	 * selection.
	 */
	@Override
	public void onClick(View view) {
		checkBox.toggle();
	}
}
