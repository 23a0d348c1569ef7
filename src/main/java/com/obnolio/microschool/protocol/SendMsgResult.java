/*
 * Sends a message, with separate request and reply layouts. The client writes the receivers, its
 * own clientMessageID and the content through writeTo. The reply returns that clientMessageID plus
 * the server's time, message ids and session. terminateMessageIDs travels as an int count followed
 * by key-value pairs of longs.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发消息 8449（带上传进度），应答 8450。
 * receiverType：0 个人（receiverIDs 为用户），1 班级，2 群组（receiverIDs 为班级/群组 id）；suffix 为图片/语音的扩展名，length 为语音时长。
 * 应答 terminateMessageIDs 以接收者 id 为键；errorCode 2 时 errorInfo 是本地消息 id。
 */
public class SendMsgResult extends Packet {

	private static final long serialVersionUID = 2002950991363114940L;

	public static final short COMMAND = 8449;

	public byte receiverType;
	public long[] receiverIDs;
	public long clientMessageID;
	public byte contentType;
	public byte[] content;
	public String suffix;
	public int length;
	public Date recvTime;
	public long originateMessageID;
	/**
	 * Maps receiver id to terminate message id, in the order the pairs arrived.
	 */
	public Map<Long, Long> terminateMessageIDs;
	public long sessionID;
	public byte sessionType;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeByte(receiverType);
		writeLongs(out, receiverIDs);
		out.writeLong(clientMessageID);
		out.writeByte(contentType);
		// Content goes as count-prefixed bytes, with -1 for null.
		writeBytes(out, content);
		writeString(out, suffix);
		out.writeInt(length);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		receiverType = in.readByte();
		receiverIDs = readLongs(in);
		clientMessageID = in.readLong();
		contentType = in.readByte();
		content = readBytes(in);
		suffix = in.readUTF();
		length = in.readInt();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// Decoding replaces clientMessageID with the value in the reply. The receiver and content
		// fields keep their request values.
		clientMessageID = in.readLong();
		recvTime = readDate(in);
		originateMessageID = in.readLong();
		// Always a new map, so a count of 0 or -1 gives an empty map rather than null. A repeated
		// key keeps the later value, so the map can be smaller than the count.
		terminateMessageIDs = new LinkedHashMap<Long, Long>();
		for (int n = in.readInt(); n > 0; n--) {
			// Java evaluates arguments left to right, so the first long read is the key and the
			// second is the value.
			terminateMessageIDs.put(in.readLong(), in.readLong());
		}
		sessionID = in.readLong();
		sessionType = in.readByte();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeLong(clientMessageID);
		writeDate(out, recvTime);
		out.writeLong(originateMessageID);
		// A null map is written as count 0, so it decodes as an empty map.
		out.writeInt(terminateMessageIDs == null ? 0 : terminateMessageIDs.size());
		if (terminateMessageIDs != null) {
			for (Map.Entry<Long, Long> e : terminateMessageIDs.entrySet()) {
				out.writeLong(e.getKey());
				out.writeLong(e.getValue());
			}
		}
		out.writeLong(sessionID);
		out.writeByte(sessionType);
	}
}
