/*
 * Runs a topic search on every edit of the search bar and switches the adapter between the search
 * results and the full topic list. Non-empty text fills screen.searchResults through searchTopics,
 * shows the clear button, shows the no-result label when nothing matched and turns on the
 * adapter's parent mode. Empty text restores the manager's topics, leaves parent mode and hides
 * both the clear button and the label.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher4 implements TextWatcher
{
	final TopicListScreen screen;
	
	SearchTextWatcher4(TopicListScreen screen)
	{
		this.screen = screen;
	}

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence text, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence text, int i, int j, int k)
	{
		if (text.length() != 0)
		{
			screen.searchClearButton.setVisibility(View.VISIBLE);
			
			// 在话题列表中检索出符合要求的话题
			screen.searchTopics(text.toString());
			// A null or empty result vector both count as no match.
			if(screen.searchResults != null && screen.searchResults.size() > 0)
			{
				screen.noSearchResultText.setVisibility(View.GONE);
			}
			else
			{
				screen.noSearchResultText.setVisibility(View.VISIBLE);
			}
			screen.topicAdapter.setMessages(screen.searchResults);	
			// Parent mode true makes TopicItemClickListener3 look up the tapped topic's position
			// in the manager.
			screen.topicAdapter.setParentMode(true);			
			screen.topicAdapter.notifyDataSetChanged();

		} else
		{
			screen.searchClearButton.setVisibility(View.GONE);
			screen.topicAdapter.setMessages(screen.topicManager.getTopics());
			
			screen.topicAdapter.setParentMode(false);			

			screen.topicAdapter.notifyDataSetChanged();
			screen.noSearchResultText.setVisibility(View.GONE);
		}
	}
}
