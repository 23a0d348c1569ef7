/*
 * Deletes a group by sending one long groupId. readFrom reads the same single long from the reply,
 * so the reply body is the id alone.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 删除群 4673，应答 4674（解码为 StatusResultPacket，回带 groupId）。
 */
public class GroupDeleteRequest extends Packet {

	private static final long serialVersionUID = 8281756471278462210L;

	public static final short COMMAND = 4673;

	public long groupId;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		groupId = in.readLong();
	}
}
