/*
 * Posts a comment as forumId, topicId, commentId, then the text, and reads the echoed reply in the
 * same order. COMMAND 0x4107 is 16647.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 发表评论 16647，应答 16648（回带请求字段）。请求的 commentId 是被回复的评论（0 为无），
 * 应答的 commentId 是新评论的 id。
 */
public class ForumPublishCommentProtocol extends Packet {

	private static final long serialVersionUID = 5574237507896461473L;

	public static final short COMMAND = 0x4107;

	public long forumId;
	public long topicId;
	public long commentId;
	public String text;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(forumId);
		out.writeLong(topicId);
		out.writeLong(commentId);
		writeString(out, text);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		forumId = in.readLong();
		topicId = in.readLong();
		// Reading the reply overwrites the commentId that was sent, so keep a copy before decoding
		// if the replied-to id is still needed.
		commentId = in.readLong();
		text = in.readUTF();
	}
}
