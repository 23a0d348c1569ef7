/*
 * One message record, not itself a Packet, with its own writeTo and readFrom that use the same
 * field order. Several packets embed arrays of it through writeArray and readArray, so a change
 * here changes all of their layouts at once.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * 收到的一条消息（推送、离线拉取、云端同步共用）。
 * contentType：1 文本，2 图片（"缩略图#原图"），4 语音（length 为时长），8 送花，32 图文；
 * reply 为 null 时不需要回复。
 */
public class ReceivedMessage implements Serializable {

	private static final long serialVersionUID = 315521008652351645L;

	public long messageID;
	public long sender;
	public Date date;
	/**
	 * Sent as a flag byte, so a null reply survives the round trip, unlike null strings.
	 */
	public Boolean reply;
	public byte contentType;
	/**
	 * Sent with a -1 count for null, so null and empty content stay distinct.
	 */
	public byte[] content;
	public int length;
	public boolean silent;
	public long sessionID;
	public byte sessionType;

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(messageID);
		out.writeLong(sender);
		// A null date goes out as 0 and comes back null.
		Packet.writeDate(out, date);
		Packet.writeFlag(out, reply);
		out.writeByte(contentType);
		Packet.writeBytes(out, content);
		out.writeInt(length);
		out.writeBoolean(silent);
		out.writeLong(sessionID);
		out.writeByte(sessionType);
	}

	public void readFrom(DataInputStream in) throws IOException {
		messageID = in.readLong();
		sender = in.readLong();
		date = Packet.readDate(in);
		reply = Packet.readFlag(in);
		contentType = in.readByte();
		content = Packet.readBytes(in);
		length = in.readInt();
		silent = in.readBoolean();
		sessionID = in.readLong();
		sessionType = in.readByte();
	}

	static void writeArray(DataOutputStream out, ReceivedMessage[] a) throws IOException {
		// Every element must be non-null, because writeTo is called on each. A null array is sent
		// as count -1.
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			a[i].writeTo(out);
		}
	}

	static ReceivedMessage[] readArray(DataInputStream in) throws IOException {
		int n = in.readInt();
		// A negative count gives null and zero gives an empty array. Each element is a new record
		// filled by readFrom.
		ReceivedMessage[] a = n < 0 ? null : new ReceivedMessage[n];
		for (int i = 0; i < n; i++) {
			a[i] = new ReceivedMessage();
			a[i].readFrom(in);
		}
		return a;
	}
}
