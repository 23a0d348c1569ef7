/*
 * Sends no body, so no writeTo is overridden. The reply is an int count followed by that many
 * ForumEntry records, decoded into a new list.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 取论坛列表 16641（只有命令号），应答 16642。
 */
public class ForumListRequest extends Packet {

	private static final long serialVersionUID = 1201429627242663237L;

	public static final short COMMAND = 16641;

	public List<ForumEntry> forums;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		forums = new ArrayList<ForumEntry>();
		for (int n = in.readInt(); n > 0; n--) {
			ForumEntry item = new ForumEntry();
			item.readFrom(in);
			forums.add(item);
		}
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		// A null list goes out as count 0, which readFrom turns into an empty list rather than
		// null.
		out.writeInt(forums == null ? 0 : forums.size());
		for (int i = 0; forums != null && i < forums.size(); i++) {
			forums.get(i).writeTo(out);
		}
	}
}
