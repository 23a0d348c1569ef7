/*
 * Acknowledges one received message by its terminateID, sent as a single big-endian long after the
 * command. Since readRequest is not overridden, the gateway reads this same eight-byte layout
 * through readFrom.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 收到消息的确认 8454（无应答）。
 */
public class MessageAckRequest extends Packet {

	private static final long serialVersionUID = 5972901002593031767L;

	public static final short COMMAND = 8454;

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
