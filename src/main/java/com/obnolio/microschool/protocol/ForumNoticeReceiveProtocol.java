/*
 * Acknowledges received notices by writing the topic ids and then the comment ids; readFrom
 * decodes the echoed reply in that same order. Swapping the two calls would mix up the arrays.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 确认已收到的话题/评论通知 16681，应答 16682（回带请求字段）；两个数组都可为 null。
 */
public class ForumNoticeReceiveProtocol extends Packet {

	private static final long serialVersionUID = 6884943583411274822L;

	public static final short COMMAND = 16681;

	public long[] topicIDs;
	public long[] commentIDs;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeLongs(out, topicIDs);
		writeLongs(out, commentIDs);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		topicIDs = readLongs(in);
		commentIDs = readLongs(in);
	}
}
