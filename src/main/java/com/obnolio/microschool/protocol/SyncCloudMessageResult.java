/*
 * Pages through one session's cloud messages. The request is the session index, type, direction,
 * start date and count, and the reply is an array of ReceivedMessage. writeTo and readRequest are
 * the two ends of the request, and readFrom and writeReply are the two ends of the reply, so each
 * pair must keep the same field order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 取一个会话的云端消息：同步时 8466 → 8467，预览 8468 → 8469。
 * date 为起点（null 从最新开始），length 为条数。
 */
public class SyncCloudMessageResult extends Packet {

	private static final long serialVersionUID = 542263777805196122L;

	public static final short COMMAND = 8466;
	public static final short COMMAND_PREVIEW = 8468;

	public int sessionIndex;
	public byte sessionType;
	public boolean isAscending;
	public Date date;
	public int length;
	public ReceivedMessage[] messages;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(sessionIndex);
		out.writeByte(sessionType);
		out.writeBoolean(isAscending);
		writeDate(out, date);
		out.writeInt(length);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		sessionIndex = in.readInt();
		sessionType = in.readByte();
		isAscending = in.readBoolean();
		date = readDate(in);
		length = in.readInt();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		messages = ReceivedMessage.readArray(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		ReceivedMessage.writeArray(out, messages);
	}
}
