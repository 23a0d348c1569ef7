/*
 * Dialog button handler on the favorite message list that files messages into the current folder,
 * depending on the MessageManager mode. In mode 1 with a pending message, it saves that message
 * and reports through a follow-up dialog whose listener clears the state. In mode 2 with a
 * selection, it moves the selected messages from the source folder into the current one. In any
 * other state the click does nothing.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obnolio.microschool.StringResources;

class TopicDialogClickListener implements OnClickListener {

	final FavoriteMsgListFragment page;

	TopicDialogClickListener(FavoriteMsgListFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (page.messageManager.getFavoriteMessage() != null
				&& page.messageManager.getFavoriteMode() == 1) {

			// -1 selects the success dialog; any other value becomes the dialog's message resource
			// id.
			int msg = page.saveFavoriteMessage(page.messageManager.getCurrentFavorite());
			if (msg == -1) {
				new AlertDialog.Builder(page.context)
						.setTitle(StringResources.tip)
						.setMessage(StringResources.favorite_msg_suceess)
						.setNegativeButton(StringResources.confirm,
								new TopicResetListener(TopicDialogClickListener.this))
						.show();
			} else {
				new AlertDialog.Builder(page.context)
						.setTitle(StringResources.tip)
						.setMessage(msg)
						.setNegativeButton(StringResources.confirm,
								new MessageResetListener(TopicDialogClickListener.this))
						.show();
			}

		} else if (page.messageManager.getSelectedMessages() != null
				&& page.messageManager.getSelectedMessages().size() > 0
				&& page.messageManager.getFavoriteMode() == 2) {
			// Unlike the list-row path, both source and target folders come from MessageManager
			// rather than from a tapped row.
			page.moveFavorites(page.messageManager.getSourceFavorite(),
					page.messageManager.getCurrentFavorite());

			new AlertDialog.Builder(page.context)
					.setTitle(StringResources.tip)
					.setMessage(StringResources.favorite_msg_suceess)
					.setNegativeButton(StringResources.confirm,
							new TopicClearFavoriteListener(TopicDialogClickListener.this))
					.show();

		}
	}
}
