/*
 * Asks for the topic count of a user's personal page: the request carries the user id and the
 * reply one int. writeTo and readRequest code the request, and readFrom and writeReply code the
 * reply, each pair in the same field order.
 */
package com.obnolio.microschool.packet;

import com.obnolio.microschool.protocol.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取个人主页的话题数 4697（0x1259），应答 4704（0x1260，解码为 HomePageTopicCountProtocol）。
 */
public class PersonalPageTopicCountPacket extends Packet {

	private static final long serialVersionUID = 280197797996835130L;

	/**
	 * The request code given in the class comment.
	 */
	public static final short COMMAND = 4697;

	public long userId;
	public int topicCount;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(userId);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		userId = in.readLong();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The whole reply body is one four-byte int.
		topicCount = in.readInt();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeInt(topicCount);
	}
}
