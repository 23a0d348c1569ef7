/*
 * Confirm handler after messages are moved between folders: it clears the selection, resets the
 * favorite mode to 0, shows page 60 and dismisses the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.Vector;

class FavoriteRecateListener implements OnClickListener {

	final FavoriteItemClickListener parentListener;

	FavoriteRecateListener(FavoriteItemClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parentListener.page.dataManager.setSelectedMessages((Vector) null);

		parentListener.page.dataManager
				.setFavoriteMode((byte) 0);
		parentListener.page.engine
				.showPage(60);

		dialog.dismiss();
	}
}
