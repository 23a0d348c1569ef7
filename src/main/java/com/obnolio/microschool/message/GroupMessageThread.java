/*
 * Group conversation thread whose member ids come from the ContactCache group for targetId and
 * type, not from the thread itself.
 */
package com.obnolio.microschool.message;

import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

import java.util.Iterator;
import java.util.Vector;

public class GroupMessageThread extends MessageThread {

	public GroupMessageThread(long targetId, short type) {
		super(targetId, type);
	}

	@Override
	public long[] getMemberIds(){		
		// Looks up or loads the group on each call and copies member ids in vector order.
		Vector<Contact> rc = ContactCache.getInstance().findGroupByKindOrLoad(targetId, type, true).members;
		long []ids = new long[rc.size()];
		Iterator<Contact> it = rc.iterator();
		int i = 0;
		while (it.hasNext()) {
			Contact temp = it.next();
			ids[i] = temp.getId();
			i++;
		}
		
		return ids;
	}
	
}
