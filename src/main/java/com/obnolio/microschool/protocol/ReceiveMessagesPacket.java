/*
 * Push of new messages whose body is a single ReceivedMessage array in that class's own encoding,
 * shared by writeTo and readFrom. A count of -1 decodes to null messages.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 8451：新消息，每条回 8454 确认。
 */
public class ReceiveMessagesPacket extends Packet {

	private static final long serialVersionUID = 7874852096032419615L;

	public ReceivedMessage[] messages;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		ReceivedMessage.writeArray(out, messages);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		messages = ReceivedMessage.readArray(in);
	}
}
