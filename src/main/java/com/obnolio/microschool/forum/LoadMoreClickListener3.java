/*
 * Footer click handler for paging the topic list, working through the owner's manager, timer and
 * loadState.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class LoadMoreClickListener3 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	LoadMoreClickListener3(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * The "more" footer asks for the next page, or for the first one while the list is empty.
	 * Offline it says so and goes back to the idle footer.
	 */
	public void onClick(View v) {
		// The loading text and spinner go up before the branch; on the offline path,
		// refreshAfterLoad is what restores the footer.
		owner.footerView.setMoreTextContent(owner.getString(StringResources.text_loading));
		owner.footerView.setProgressBarVisible(View.VISIBLE);
		// An empty list takes the first-page path, with no network check made here.
		if (owner.manager.getTopics().size() == 0) {
			owner.onLoadMore();
		} else if (owner.checkNetwork(false)) {
			// The timer starts before the request, so TimeoutHandler can end the wait if no reply
			// comes.
			owner.startTimer();
			owner.refreshTopicIds2(false);
		} else {
			owner.loadState = 4;
			Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.forum_get_next_page_net_disconn_tip), Toast.LENGTH_SHORT).show();
			owner.refreshAfterLoad();
		}
	}
}
