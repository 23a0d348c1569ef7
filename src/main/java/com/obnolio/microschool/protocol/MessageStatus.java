/*
 * One receiver's state inside the MessageStateRequest reply. It is written and read field by field
 * in the same order: receiver, isReceived, isReply flag, content.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 群发消息中一个接收者的状态；isReply 为 null 时不需要回复。
 */
public class MessageStatus implements Serializable {

	private static final long serialVersionUID = 4308991010224751807L;

	public long receiver;
	public boolean isReceived;
	public Boolean isReply;
	public String content;

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(receiver);
		out.writeBoolean(isReceived);
		// The flag byte keeps isReply's null: -1 is null, 0 is false, 1 is true.
		Packet.writeFlag(out, isReply);
		// A null content is sent as "", so it reads back as an empty string, not null.
		Packet.writeString(out, content);
	}

	public void readFrom(DataInputStream in) throws IOException {
		receiver = in.readLong();
		isReceived = in.readBoolean();
		isReply = Packet.readFlag(in);
		content = in.readUTF();
	}
}
