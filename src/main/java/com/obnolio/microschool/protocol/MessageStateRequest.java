/*
 * Asks for each receiver's state of a broadcast message. The request body is the messageID long.
 * The reply body is an int count, then one MessageStatus per receiver. writeTo and readRequest
 * handle the request side, and readFrom and writeReply handle the reply side, so the two layouts
 * are independent.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 查群发消息的接收状态 8473，应答 8474。
 */
public class MessageStateRequest extends Packet {

	private static final long serialVersionUID = 2464577572722786834L;

	public static final short COMMAND = 8473;

	public long messageID;
	public MessageStatus[] status;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(messageID);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		messageID = in.readLong();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// A negative count leaves status null and the loop does not run; zero gives an empty
		// array.
		int n = in.readInt();
		status = n < 0 ? null : new MessageStatus[n];
		for (int i = 0; i < n; i++) {
			status[i] = new MessageStatus();
			status[i].readFrom(in);
		}
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		// A null array is sent as count -1 and so reads back as null. Every element must be
		// non-null, because writeTo is called on each.
		out.writeInt(status == null ? -1 : status.length);
		for (int i = 0; status != null && i < status.length; i++) {
			status[i].writeTo(out);
		}
	}
}
