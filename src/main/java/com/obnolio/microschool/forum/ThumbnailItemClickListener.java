/*
 * Opens the topic's images at the tapped thumbnail: the full image list and the clicked position
 * are put into the SessionState singleton before the engine navigates to target 70.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.data.SessionState;

class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
	final TopicDetailScreen owner;

	ThumbnailItemClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SessionState.getInstance().setItems(owner.topic.getImages());
		SessionState.getInstance().setPageIndex(position);
		owner.engine.navigate(70);
	}
}
