package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送 16679：新评论通知。
 */
public class NoticeCommentPacket extends Packet {

	private static final long serialVersionUID = 4996807733322589801L;

	public long replyID;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(replyID);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		replyID = in.readLong();
	}
}
