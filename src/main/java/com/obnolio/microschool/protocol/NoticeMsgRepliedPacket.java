/*
 * Push saying a message got a reply. The body is the messageID long, followed by the reply content
 * as a writeUTF string. A null content is sent as "".
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 8472：消息收到了回复。
 */
public class NoticeMsgRepliedPacket extends Packet {

	private static final long serialVersionUID = 7697968240975699236L;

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
