/*
 * Clears the topic search. It hides the clear button, puts the manager's full topic list back in
 * the adapter in non-search mode and empties the search box.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClearClickListener implements OnClickListener
{

	final TopicListScreen screen;

	SearchClearClickListener(TopicListScreen screen)
	{
		this.screen = screen;
	}

	public void onClick(View view)
	{
		screen.searchClearButton.setVisibility(View.GONE);
		screen.topicAdapter.setMessages(screen.topicManager.getTopics());
		screen.topicAdapter.notifyDataSetChanged();
		screen.topicAdapter.setParentMode(false);
		// Emptying the text also makes SearchTextWatcher4 run its empty-text branch, which repeats
		// the reset.
		screen.searchBar.setText("");
	}
}
