/*
 * Back-button handler for the favorites list that chooses where to go from the shared
 * MessageManager state. In mode 1 with a pending favorite message, it clears that message and
 * shows page 10. In mode 2 with selected messages, it clears the selection and shows page 60.
 * Otherwise it switches to page 2. Its branches match FavoriteFragment.disconnect.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.View.OnClickListener;

import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.message.MessageManager;

import java.util.Vector;

class FavoriteBackClickListener implements OnClickListener {

	final FavoriteFragment page;

	FavoriteBackClickListener(FavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// page.dataManager is the MessageManager singleton, so clearing it through getInstance()
		// here changes the same state the condition reads.
		if (page.dataManager.getFavoriteMessage() != null
				&& page.dataManager.getFavoriteMode() == 1) {
			MessageManager.getInstance().setFavoriteMessage((ChatMessage) null);
			MessageManager.getInstance().setFavoriteMode((byte) 0);

			page.engine.showPage(10);
		} else if (page.dataManager.getSelectedMessages() != null
				&& page.dataManager.getSelectedMessages().size() > 0 && page.dataManager.getFavoriteMode() == 2) {
			page.dataManager.setSelectedMessages((Vector) null);
			page.dataManager.setFavoriteMode((byte) 0);
			page.engine.showPage(60);
		} else {
			// This fallback also covers modes 1 and 2 when nothing is pending, so every branch
			// leaves the favorite mode at 0.
			page.dataManager.setFavoriteMode((byte) 0);
			page.engine.switchPage(2, false);
		}
	}

}
