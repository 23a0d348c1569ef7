/*
 * Pulls offline messages. The request has no body. The reply carries a ReceivedMessage array
 * followed by the remaining count. readFrom and writeReply must keep that order, with the count
 * after the array.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 拉取离线消息 8455（只有命令号），应答 8456；remain 大于 0 时 5 秒后再拉。
 */
public class MessagePullResult extends Packet {

	private static final long serialVersionUID = 936779031932102971L;

	public static final short COMMAND = 8455;

	/**
	 * Null when the reply sent a count of -1; see ReceivedMessage.readArray.
	 */
	public ReceivedMessage[] messages;
	public int remain;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		messages = ReceivedMessage.readArray(in);
		remain = in.readInt();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		ReceivedMessage.writeArray(out, messages);
		out.writeInt(remain);
	}
}
