/*
 * Positive-button handler of the delete confirmation dialog; deletes the favorite that the context
 * menu stored as current.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FavoriteDeleteConfirmListener implements OnClickListener {

	final FavoriteFragment page;

	FavoriteDeleteConfirmListener(FavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		page.deleteFavorite(page.dataManager.getCurrentFavorite());

	}
}
