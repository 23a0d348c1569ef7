/*
 * Close-button handler for a child row's tip bar: a tap sets the given layout to GONE, so the bar
 * disappears and no longer takes up space in the row.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutClickListener implements View.OnClickListener {
	final MessageStateAdapter adapter;
	private final LinearLayout layout;

	HideLayoutClickListener(MessageStateAdapter adapter, LinearLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
	}
}
