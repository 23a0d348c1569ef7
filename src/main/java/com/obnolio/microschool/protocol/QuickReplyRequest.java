/*
 * Quick reply to a message, with the messageID long then the content string as the body. The
 * gateway reads it through readFrom, because readRequest is not overridden. A null content arrives
 * as "".
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 快捷回复 8470，应答 8471（QuickReplyPacket）。
 */
public class QuickReplyRequest extends Packet {

	private static final long serialVersionUID = 3705562972717019343L;

	public static final short COMMAND = 8470;

	public long messageID;
	public String content;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(messageID);
		writeString(out, content);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		messageID = in.readLong();
		content = in.readUTF();
	}
}
