/*
 * Row tap handler for the favorites list; its action depends on the MessageManager favorite mode.
 * In mode 1 it files the pending message into the tapped folder and reports the outcome in a
 * dialog. In mode 2 it moves the selected messages from the current folder into the tapped one and
 * confirms with a dialog. Otherwise it makes the tapped folder current and opens page 60.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.FavoriteEntry;

class FavoriteItemClickListener implements OnItemClickListener {

	final FavoriteFragment page;

	FavoriteItemClickListener(FavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		final FavoriteEntry favorite = page.dataManager.getFavorite(position);

		if (page.dataManager.getFavoriteMessage() != null
				&& page.dataManager.getFavoriteMode() == 1) {

			// A result of -1 leads to the success dialog; any other value is passed to setMessage
			// as a string resource id.
			int msg = page.saveFavoriteMessage(favorite);
			if (msg == -1) {
				new AlertDialog.Builder(page.context)
						.setTitle(StringResources.tip)
						.setMessage(StringResources.favorite_msg_suceess)
						.setNegativeButton(StringResources.confirm,
								new FavoriteItemResetListener(FavoriteItemClickListener.this))
						.show();
			} else {
				new AlertDialog.Builder(page.context)
						.setTitle(StringResources.tip)
						.setMessage(msg)
						.setNegativeButton(StringResources.confirm,
								new FavoriteItemSwitchListener(FavoriteItemClickListener.this))
						.show();
			}

		} else if (page.dataManager.getSelectedMessages() != null
				&& page.dataManager.getSelectedMessages().size() > 0
				&& page.dataManager.getFavoriteMode() == 2) {

			// The source is the folder stored as current earlier, and the target is the tapped
			// row; the list is redrawn right after so counts update.
			page.moveFavorites(page.dataManager.getCurrentFavorite(), favorite);

			page.adapter.notifyDataSetChanged();

			new AlertDialog.Builder(page.context)
					.setMessage(StringResources.favorite_recate_msg_suceess)
					.setNegativeButton(StringResources.confirm,
							new FavoriteRecateListener(FavoriteItemClickListener.this))
					.show();

		} else {

			// Stored before page 60 opens, so code that reads the current favorite sees the tapped
			// folder.
			page.dataManager.setCurrentFavorite(favorite);

			page.engine
					.showPage(60);
		}
	}
}
