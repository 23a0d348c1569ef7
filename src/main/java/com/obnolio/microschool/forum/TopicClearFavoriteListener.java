/*
 * Confirm handler after the topic dialog moves selected messages. Like FavoriteRecateListener, it
 * clears the selection, resets the mode to 0, shows page 60 and dismisses the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.Vector;

class TopicClearFavoriteListener implements OnClickListener {

	final TopicDialogClickListener parentListener;

	TopicClearFavoriteListener(TopicDialogClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parentListener.page.messageManager.setSelectedMessages((Vector) null);

		parentListener.page.messageManager.setFavoriteMode((byte) 0);
		parentListener.page.engine.showPage(60);
		dialog.dismiss();
	}
}
