/*
 * Push saying a sent message was delivered, identified by terminateID. writeTo and readFrom share
 * one eight-byte long body, the same shape as NoticeMsgReceivedPacket but a separate type.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 8453：已发出的消息已送达（terminateID）。
 */
public class NoticeMsgSendPacket extends Packet {

	private static final long serialVersionUID = 8528413949051507355L;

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
