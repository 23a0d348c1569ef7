/*
 * Row tap handler for a folder's messages. It maps the row position to a message id through the
 * current favorite, looks up that id's summary, stores it as the current message, and shows page
 * 62.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obnolio.microschool.message.MessageSummary;

class TopicItemClickListener implements OnItemClickListener {

	final FavoriteMsgListFragment page;

	TopicItemClickListener(FavoriteMsgListFragment page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		long topic = page.messageManager.getCurrentFavorite().getMessageId(position);
		final MessageSummary message = page.messageManager.getMessageSummary(topic);
		page.messageManager.setCurrentMessage(message);
		page.engine.showPage(62);

	}
}
