/*
 * Orders MessageThread items by lastReadTime, earlier times first, through the raw Comparator
 * interface.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.message.MessageThread;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
	final TopicListScreen screen;
	public MessageTimeComparator(TopicListScreen screen)
	{
		this.screen = screen;
	}
	
	public int compareMessages(MessageThread msg1, MessageThread msg2)
	{
		int result = 0;
		// A null thread or a null lastReadTime on either side compares as equal and returns 0.
		if (msg1 == null || msg2 == null || msg1.lastReadTime == null || msg2.lastReadTime == null)
			return result;
			
		// Equal times fall through both tests and keep the result of 0.
		if (msg1.lastReadTime.after(msg2.lastReadTime))
			result = 1;
		else if (msg1.lastReadTime.before(msg2.lastReadTime))
			result = - 1;
		
		return result;
	}

	@Override
	public int compare(Object a, Object b) {
		// Both arguments are cast, so anything that is not a MessageThread throws
		// ClassCastException.
		return this.compareMessages((MessageThread)a, (MessageThread)b);
	}
}
