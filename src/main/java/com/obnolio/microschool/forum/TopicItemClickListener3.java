/*
 * Opens a topic when a list row is tapped: it records the tapped thread as the manager's current
 * topic and then shows screen 10. Taps on header rows, such as the avatar tip, are ignored.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class TopicItemClickListener3 implements OnItemClickListener
{
	final TopicListScreen screen;
	
	TopicItemClickListener3(TopicListScreen screen)
	{
		this.screen = screen;
	}

	public void onItemClick(AdapterView<?> parent, View view, int i, long l)
	{
    	// 点击的是列表头时不处理
		if (i < screen.topicListView.getHeaderViewsCount()) {
			return;
		} else {
	
			/**
			 * 直接得到点击的那条消息，后面要用到此信息
			 */
	    	com.obnolio.microschool.message.MessageThread topic;
	    	
	    	// 当前如果在搜索界面，则根据搜索结果order来决定id
	    	if(screen.topicAdapter.parentMode)
	    	{
	    		// In search mode the topic's position comes from the manager, using the sequence
	    		// that searchTopics stored: the matched message id for a content match, or -1 for
	    		// a topic-name match.
	    		topic = (com.obnolio.microschool.message.MessageThread)screen.topicAdapter.getItem(i);
	    		// 得到该列表ID
		    	topic.position = screen.topicManager.getMessagePosition(topic, topic.sequence);
	    	}
	    	else
	    	{
	    		topic = (com.obnolio.microschool.message.MessageThread)screen.topicAdapter.getItem(i);
	    		// The position is reset on each click outside search mode, so a value left from an
	    		// earlier search tap is not reused.
	    		topic.position = -1;
	    	}
			// The current topic has to be set before showScreen so that the next screen can read
			// it.
			screen.topicManager.setCurrentTopic(topic);
			screen.engine.showScreen(10);
		}	
	}
}
