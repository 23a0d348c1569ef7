/*
 * Renames a group (COMMAND 0x1255 is 4693). The request is groupId then groupName, and readFrom
 * reads that same pair back in the same order, so the long must stay before the string.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 群改名 4693，应答 4694（解码为 ErrorInfoPacket，回带请求字段）。
 */
public class CreateGroupRequest extends Packet {

	private static final long serialVersionUID = 7185408836872803754L;

	public static final short COMMAND = 0x1255;

	public long groupId;
	public String groupName;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		writeString(out, groupName);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		groupId = in.readLong();
		groupName = in.readUTF();
	}
}
