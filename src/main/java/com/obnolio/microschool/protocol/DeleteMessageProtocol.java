/*
 * Deletes whole sessions and individual messages in one round trip. The request writes a session
 * count, each SessionDeleteItem's own encoding, then the two message-id arrays. The reply carries
 * a result byte per id for originated messages, then for terminated ones, then for sessions keyed
 * by decoded SessionDeleteItem. LinkedHashMap keeps every result in wire order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 删除会话（sessions）或消息（originateMessageIDs/terminateMessageIDs）8475，应答 8476。
 * 应答为每项的结果，0 或 3 表示已删除。
 */
public class DeleteMessageProtocol extends Packet {

	private static final long serialVersionUID = 1992681391192681500L;

	public static final short COMMAND = 8475;

	public SessionDeleteItem[] sessions;
	public long[] originateMessageIDs;
	public long[] terminateMessageIDs;
	public Map<Long, Byte> originateResults;
	public Map<Long, Byte> terminateResults;
	public Map<SessionDeleteItem, Byte> sessionResults;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		// A null sessions array is sent as count -1, so readRequest can restore null rather than
		// an empty array; two items, for example, give count 2 followed by the two encoded items.
		out.writeInt(sessions == null ? -1 : sessions.length);
		for (int i = 0; sessions != null && i < sessions.length; i++) {
			sessions[i].writeTo(out);
		}
		writeLongs(out, originateMessageIDs);
		writeLongs(out, terminateMessageIDs);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		int n = in.readInt();
		sessions = n < 0 ? null : new SessionDeleteItem[n];
		for (int i = 0; i < n; i++) {
			sessions[i] = new SessionDeleteItem();
			sessions[i].readFrom(in);
		}
		originateMessageIDs = readLongs(in);
		terminateMessageIDs = readLongs(in);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		originateResults = readResults(in);
		terminateResults = readResults(in);
		sessionResults = new LinkedHashMap<SessionDeleteItem, Byte>();
		// A count of zero or below leaves sessionResults empty, never null.
		for (int n = in.readInt(); n > 0; n--) {
			SessionDeleteItem item = new SessionDeleteItem();
			item.readFrom(in);
			sessionResults.put(item, in.readByte());
		}
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		writeResults(out, originateResults);
		writeResults(out, terminateResults);
		// Unlike the request, a null map here is sent as count 0, so null and empty both decode as
		// empty maps.
		out.writeInt(sessionResults == null ? 0 : sessionResults.size());
		if (sessionResults != null) {
			for (Map.Entry<SessionDeleteItem, Byte> e : sessionResults.entrySet()) {
				e.getKey().writeTo(out);
				out.writeByte(e.getValue());
			}
		}
	}

	private static void writeResults(DataOutputStream out, Map<Long, Byte> results) throws IOException {
		out.writeInt(results == null ? 0 : results.size());
		if (results != null) {
			for (Map.Entry<Long, Byte> e : results.entrySet()) {
				out.writeLong(e.getKey());
				out.writeByte(e.getValue());
			}
		}
	}

	private static Map<Long, Byte> readResults(DataInputStream in) throws IOException {
		Map<Long, Byte> results = new LinkedHashMap<Long, Byte>();
		// If the same id arrives twice, put keeps the later byte and the map holds one entry, so
		// re-encoding writes fewer pairs than were read.
		for (int n = in.readInt(); n > 0; n--) {
			results.put(in.readLong(), in.readByte());
		}
		return results;
	}
}
