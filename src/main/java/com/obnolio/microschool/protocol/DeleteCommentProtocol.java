/*
 * Deletes a comment by id; COMMAND 0x4113 is 16659. The request writes one long commentId, and
 * readFrom reads the same long back from the reply.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 删除评论 16659，应答 16660（回带 commentId）。
 */
public class DeleteCommentProtocol extends Packet {

	private static final long serialVersionUID = 1996012770221879209L;

	public static final short COMMAND = 0x4113;

	public long commentId;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(commentId);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		commentId = in.readLong();
	}
}
