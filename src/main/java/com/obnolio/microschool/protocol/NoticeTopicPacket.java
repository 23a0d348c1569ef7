/*
 * Push of a new topic whose body is topicID then forumID, two longs. The order matters: swapping
 * them in only one of writeTo or readFrom would silently exchange the two ids.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 16680：新话题通知。
 */
public class NoticeTopicPacket extends Packet {

	private static final long serialVersionUID = 5027772523845730318L;

	public long topicID;
	public long forumID;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(topicID);
		out.writeLong(forumID);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		topicID = in.readLong();
		forumID = in.readLong();
	}
}
