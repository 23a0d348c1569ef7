/*
 * Orders threads by lastTime, oldest first, except that threads in dateGroup 5 sort after all
 * others. Null threads or missing times compare as equal.
 */
package com.obnolio.microschool.message;

import java.util.Comparator;

/**
 * 根据消息最后活动时间排序最近消息Thread
 *
 */
public class ThreadComparator implements Comparator {
	final MessageManager2 manager;
	
	public ThreadComparator(MessageManager2 manager) {
		this.manager = manager;
	}
	
	public int compareThreads(MessageThread arg0, MessageThread arg1) {
		if (arg0 == null || arg1 == null) {
			return 0;
		}
		
		if (arg0.lastTime == null || arg1.lastTime == null) {
			return 0;
		}
		
		// Group 5 outranks time, so a group-5 thread sorts after any other thread even if it is
		// newer.
		if (arg0.dateGroup == 5 && arg1.dateGroup != 5) {/*arg0分组为5时，放到后面*/
			return 1;
		}
		
		if (arg1.dateGroup == 5 && arg0.dateGroup != 5) {/*arg1分组为5时，arg0放到前面*/
			return -1;
		}
		
		if (arg0.lastTime.after(arg1.lastTime)) {
			return 1;
		} else if (arg0.lastTime.before(arg1.lastTime)) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareThreads((MessageThread)lhs, (MessageThread)rhs);
	}
}
