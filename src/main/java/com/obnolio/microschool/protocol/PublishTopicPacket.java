/*
 * Publishes a topic whose reply echoes the request. writeTo and readFrom hold the one layout, and
 * the base defaults cover the gateway side.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 发表话题 16645，应答 16646（解码为 ForumPublishTopicProtocol，回带请求字段）。
 * image 为各张图片的数据，imageSuffixs 为对应的扩展名；type 1。
 */
public class PublishTopicPacket extends Packet {

	private static final long serialVersionUID = 9085588488414638132L;

	public static final short COMMAND = 16645;

	public long forumId;
	public String text;
	public byte[][] image;
	public String[] imageSuffixs;
	public byte type;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(forumId);
		writeString(out, text);
		// Images are sent as an outer count (-1 for null), then one writeBytes block per image.
		// For example, two images of 3 and 5 bytes take 4 + (4+3) + (4+5) = 20 bytes.
		out.writeInt(image == null ? -1 : image.length);
		for (int i = 0; image != null && i < image.length; i++) {
			writeBytes(out, image[i]);
		}
		// imageSuffixs[i] pairs with image[i], so the two arrays line up by index.
		writeStrings(out, imageSuffixs);
		out.writeByte(type);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		forumId = in.readLong();
		text = in.readUTF();
		int n = in.readInt();
		image = n < 0 ? null : new byte[n][];
		for (int i = 0; i < n; i++) {
			image[i] = readBytes(in);
		}
		imageSuffixs = readStrings(in);
		type = in.readByte();
	}
}
