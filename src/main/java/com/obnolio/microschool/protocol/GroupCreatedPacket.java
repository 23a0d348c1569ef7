/*
 * Pushes a newly created group as groupId then groupName, read back in that order. It defines no
 * COMMAND constant of its own and overrides only writeTo and readFrom.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 4630：新建的群。
 */
public class GroupCreatedPacket extends Packet {

	private static final long serialVersionUID = 8155557502180479827L;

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
