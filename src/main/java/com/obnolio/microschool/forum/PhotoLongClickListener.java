/*
 * Long press on the full-size picture opens the save popup; returning false leaves the event
 * unconsumed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final FavoriteDetailFragment owner;

	PhotoLongClickListener(FavoriteDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showSavePopup();
		return false;
	}
}
