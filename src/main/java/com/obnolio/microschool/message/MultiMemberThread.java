/*
 * Thread whose members are the id array passed in, returned as is rather than the single targetId.
 */
package com.obnolio.microschool.message;

public class MultiMemberThread extends MessageThread{

	public long []memberIds;
	
	public MultiMemberThread(long topicId, long []memberIds) {
		super(topicId, (short) 200);
		this.memberIds = memberIds;
	}

	@Override
	public long[] getMemberIds(){		
		return memberIds;
	}
}
