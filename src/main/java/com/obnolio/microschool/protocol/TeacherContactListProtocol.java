/*
 * Extends the parent contact list reply with class and group lists. Each side first handles the
 * parent's fields, then the class ids, names and member-id table, then the same three for groups.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 联系人同步应答的内容（老师版）：家长版之后再加班级和群组（名字、成员 id）。
 */
public class TeacherContactListProtocol extends ParentContactListProtocol {

	private static final long serialVersionUID = 1413034678194297267L;

	public long[] classIDs;
	public String[] classNames;
	public long[][] classUserIDs;
	public long[] groupIDs;
	public String[] groupNames;
	public long[][] groupUserIDs;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The parent's fields come first on the wire, so super must run before the class fields on
		// both the read and the write side.
		super.readFrom(in);
		classIDs = readLongs(in);
		classNames = readStrings(in);
		classUserIDs = readLongTable(in);
		groupIDs = readLongs(in);
		groupNames = readStrings(in);
		groupUserIDs = readLongTable(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		super.writeReply(out);
		writeLongs(out, classIDs);
		writeStrings(out, classNames);
		writeLongTable(out, classUserIDs);
		writeLongs(out, groupIDs);
		writeStrings(out, groupNames);
		writeLongTable(out, groupUserIDs);
	}
}
