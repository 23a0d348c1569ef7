/*
 * Reads and writes the reply listing the person, class and group sessions, always in that order.
 * Each list goes on the wire as a count followed by that many id arrays, and the request is the
 * command alone.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步会话列表 8464（只有命令号），应答 8465：个人、班级、群组会话，每个元素是一个会话的成员 id。
 */
public class SyncSessionResult extends Packet {

	private static final long serialVersionUID = 8896811795675056634L;

	public static final short COMMAND = 8464;

	public List<long[]> personSessions;
	public List<long[]> classSessions;
	public List<long[]> groupSessions;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		personSessions = readSessions(in);
		classSessions = readSessions(in);
		groupSessions = readSessions(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		writeSessions(out, personSessions);
		writeSessions(out, classSessions);
		writeSessions(out, groupSessions);
	}

	/**
	 * A null list is written as count 0, so it reads back as an empty list rather than null. For
	 * example, two sessions give the int 2 followed by two writeLongs arrays.
	 */
	private static void writeSessions(DataOutputStream out, List<long[]> sessions) throws IOException {
		out.writeInt(sessions == null ? 0 : sessions.size());
		for (int i = 0; sessions != null && i < sessions.size(); i++) {
			writeLongs(out, sessions.get(i));
		}
	}

	/**
	 * Reads the count and then that many arrays; a zero or negative count yields an empty list.
	 */
	private static List<long[]> readSessions(DataInputStream in) throws IOException {
		List<long[]> sessions = new ArrayList<long[]>();
		for (int n = in.readInt(); n > 0; n--) {
			sessions.add(readLongs(in));
		}
		return sessions;
	}
}
