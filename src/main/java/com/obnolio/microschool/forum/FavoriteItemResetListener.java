/*
 * Confirm handler for the filing-success dialog: it clears the pending favorite message and resets
 * the mode to 0, so later row taps open folders. It then refreshes the sync bar and list through
 * onConnectionChanged.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.message.MessageManager;

class FavoriteItemResetListener implements OnClickListener {

	final FavoriteItemClickListener parentListener;

	FavoriteItemResetListener(FavoriteItemClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageManager.getInstance().setFavoriteMessage((ChatMessage) null);
		MessageManager.getInstance().setFavoriteMode((byte) 0);
		parentListener.page.onConnectionChanged(false);
	}
}
