/*
 * Only the request side is overridden here: userId, forumIds, then the inherited mode and topicId.
 * Reply decoding comes from ForumTopicsPacket. COMMAND 0x4115 is 16661.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 个人主页的话题更新 16661，应答 16662。请求带用户和论坛列表，mode 1 刷新（topicId 0），2 取 topicId
 * 之后的下一页；应答同 ForumTopicsPacket（mode，话题及其评论的变化）。
 */
public class ForumGetTopicIdsProtocol extends ForumTopicsPacket {

	private static final long serialVersionUID = 3178624458409738231L;

	public static final short COMMAND = 0x4115;

	public long userId;
	public long[] forumIds;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(userId);
		writeLongs(out, forumIds);
		// mode and topicId come after the user and forum list, and readRequest reads them in the
		// same order.
		out.writeByte(mode);
		out.writeLong(topicId);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		userId = in.readLong();
		forumIds = readLongs(in);
		mode = in.readByte();
		topicId = in.readLong();
	}
}
