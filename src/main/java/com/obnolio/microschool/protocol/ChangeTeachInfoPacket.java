/*
 * Sends a contact info string and a type byte to change teaching info. The reply echoes both in
 * request order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改任教信息 4659，应答 4660（解码为 TeachingActionPacket，回带请求字段）。
 */
public class ChangeTeachInfoPacket extends Packet {

	private static final long serialVersionUID = 7343862032743670639L;

	public static final short COMMAND = 4659;

	public String contactInfo;
	public byte type;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, contactInfo);
		out.writeByte(type);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// Read in writeTo's order: string, then byte.
		contactInfo = in.readUTF();
		type = in.readByte();
	}
}
