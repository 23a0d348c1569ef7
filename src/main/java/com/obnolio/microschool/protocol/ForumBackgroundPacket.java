/*
 * Changes a forum's background by sending forumId, the image suffix string, then the raw image
 * bytes. readFrom decodes the same three fields, in order, from the echoed reply.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更换论坛背景图 16663，应答 16664（解码为 ForumChangeBgProtocol，回带请求字段）。
 */
public class ForumBackgroundPacket extends Packet {

	private static final long serialVersionUID = 9050514246832678520L;

	public static final short COMMAND = 16663;

	public long forumId;
	public String imageSuffix;
	public byte[] image;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(forumId);
		writeString(out, imageSuffix);
		writeBytes(out, image);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		forumId = in.readLong();
		imageSuffix = in.readUTF();
		// The image bytes come back inside the echoed reply as well, so the reply is about as
		// large as the request.
		image = readBytes(in);
	}
}
