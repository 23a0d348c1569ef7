/*
 * Fetches topics by id. The request is mode then topicIds; the reply is mode, a count, and that
 * many TopicBrief entries, each using its own codec. COMMAND 0x4121 is 16673.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 id 取话题内容 16673，应答 16674；mode 1 第一页，2 下一页，应答回带 mode。
 */
public class ForumGetTopicProtocol extends Packet {

	private static final long serialVersionUID = 5795162216618227364L;

	public static final short COMMAND = 0x4121;

	public byte mode;
	public long[] topicIds;
	public List<TopicBrief> topics;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeByte(mode);
		writeLongs(out, topicIds);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		mode = in.readByte();
		topicIds = readLongs(in);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		mode = in.readByte();
		// Each decode builds a fresh list, and a count of zero or below yields an empty list, not
		// null.
		topics = new ArrayList<TopicBrief>();
		for (int n = in.readInt(); n > 0; n--) {
			TopicBrief item = new TopicBrief();
			item.readFrom(in);
			topics.add(item);
		}
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeByte(mode);
		// A null list is sent as count 0, so it decodes as an empty list.
		out.writeInt(topics == null ? 0 : topics.size());
		for (int i = 0; topics != null && i < topics.size(); i++) {
			topics.get(i).writeTo(out);
		}
	}
}
