/*
 * Confirm button of the delete dialog: it reaches the fragment through the DeleteClickListener it
 * was built with and deletes the current message from the current favorite.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
		final DeleteClickListener owner;

		DeleteConfirmListener(DeleteClickListener listener) {
			owner = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The favorite and message are read when the button is pressed, not when the dialog
			// was opened.
			owner.owner.deleteFavoriteMessage(owner.owner.messageManager
					.getCurrentFavorite(), owner.owner.messageManager
					.getCurrentMessage());
		}
	}
