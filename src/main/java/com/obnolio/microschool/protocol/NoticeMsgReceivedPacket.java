/*
 * Push saying a sent message was read, identified by terminateID. The body is one long, written by
 * writeTo and read back by readFrom as the same eight bytes.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 8457：已发出的消息已被阅读（terminateID）。
 */
public class NoticeMsgReceivedPacket extends Packet {

	private static final long serialVersionUID = 2152942379625468899L;

	public long terminateID;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(terminateID);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		terminateID = in.readLong();
	}
}
