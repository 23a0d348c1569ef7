/*
 * Dialog button handler that asks the engine to show page 59.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class TopicCancelListener implements OnClickListener {

	final FavoriteMsgListFragment page;

	TopicCancelListener(FavoriteMsgListFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.engine.showPage(59);
	}
}
