/*
 * Asks for a parent's flower total. The request is one long parentID and the reply one int
 * totalCount; COMMAND 0x210B is 8459.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取收到的花数 8459，应答 8460。
 */
public class GetFlowerCountPacket extends Packet {

	private static final long serialVersionUID = 834761355063906486L;

	public static final short COMMAND = 0x210B;

	public long parentID;
	public int totalCount;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(parentID);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		parentID = in.readLong();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply carries only the count, so parentID keeps the value that was sent.
		totalCount = in.readInt();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeInt(totalCount);
	}
}
