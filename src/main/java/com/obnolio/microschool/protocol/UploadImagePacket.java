/*
 * Sends a new background image as a suffix string followed by the image bytes. readFrom reads the
 * same two fields, in the same order, from the reply that echoes them back.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更换个人主页背景图 16677，应答 16678（解码为 PersonalChangeBgProtocol，回带请求字段）。
 */
public class UploadImagePacket extends Packet {

	private static final long serialVersionUID = 6528957229666003547L;

	public static final short COMMAND = 16677;

	public String imageSuffix;
	public byte[] image;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, imageSuffix);
		writeBytes(out, image);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		imageSuffix = in.readUTF();
		image = readBytes(in);
	}
}
