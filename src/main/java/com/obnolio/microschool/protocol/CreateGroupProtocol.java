/*
 * Covers both directions of group creation. The request carries groupName then contactIds, and the
 * reply carries only the new groupId as one long.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 建群 4645，应答 4646（新群 id）。
 */
public class CreateGroupProtocol extends Packet {

	private static final long serialVersionUID = 8477391446588752813L;

	public static final short COMMAND = 4645;

	public String groupName;
	public long[] contactIds;
	public long groupId;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, groupName);
		writeLongs(out, contactIds);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		groupName = in.readUTF();
		contactIds = readLongs(in);
	}

	/**
	 * The reply path reads just the id, so groupName and contactIds keep whatever values the
	 * object already held.
	 */
	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		groupId = in.readLong();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
	}
}
