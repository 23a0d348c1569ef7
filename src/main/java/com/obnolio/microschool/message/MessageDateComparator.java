/*
 * Compares Message2 objects by sendTime, earlier first; MessageThread creates one per thread and
 * sortMessages passes it to Collections.sort.
 */
package com.obnolio.microschool.message;

import java.util.Comparator;

/**
 * 根据消息时间排序
 *
 */
public class MessageDateComparator implements Comparator {
	final MessageThread thread;
	
	public MessageDateComparator(MessageThread thread) {
		this.thread = thread;
	}
	
	public int compareMessages(Message2 arg0, Message2 arg1) {
		// Equal times fail both tests and return 0, so Collections.sort keeps their insertion
		// order.
		if (!arg0.sendTime.after(arg1.sendTime)) {
			if (arg0.sendTime.before(arg1.sendTime)) {
				return -1;
			}
		} else {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareMessages((Message2)arg0, (Message2)arg1);
	}
}
