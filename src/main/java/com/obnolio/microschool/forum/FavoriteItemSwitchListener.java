/*
 * Confirm handler for the dialog shown when filing returns a value other than -1. It performs the
 * same reset as FavoriteItemResetListener: the pending message is cleared, the mode is set to 0,
 * and the sync bar and list are refreshed.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.message.MessageManager;

class FavoriteItemSwitchListener implements OnClickListener {

	final FavoriteItemClickListener parentListener;

	FavoriteItemSwitchListener(FavoriteItemClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageManager.getInstance().setFavoriteMessage((ChatMessage) null);
		MessageManager.getInstance().setFavoriteMode((byte) 0);
		parentListener.page.onConnectionChanged(false);
	}
}
