/*
 * Pushes the new members of a group: the groupId long comes first, then the contactIds array, and
 * readFrom reads them in that order. It has no COMMAND constant here.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 4632：群里新加的成员。
 */
public class GroupMembersAddedPacket extends Packet {

	private static final long serialVersionUID = 7154061221398499099L;

	public long groupId;
	public long[] contactIds;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		writeLongs(out, contactIds);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		groupId = in.readLong();
		contactIds = readLongs(in);
	}
}
