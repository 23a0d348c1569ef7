/*
 * Sends one profile change chosen by type and gets back an avatar address. writeTo and readRequest
 * code the full request, and readFrom and writeReply code the one-field reply.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改个人资料 4705，应答 4706。
 * type：1 头像（filename, content），2 名字，3 生日，4 性别，5 签名；应答带新头像地址。
 */
public class ChangeSignaturePacket extends Packet {

	private static final long serialVersionUID = 2604043843238484910L;

	public static final short COMMAND = 4705;

	public byte type;
	public String filename;
	public byte[] content;
	public String userName;
	public String signature;
	public String birthday;
	public byte sex;
	public String avatarURL;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		// Every field is written whatever the type, so unused ones still occupy their slot in the
		// frame.
		out.writeByte(type);
		writeString(out, filename);
		// Raw avatar bytes travel through writeBytes and are read back in readRequest by readBytes
		// at the same position.
		writeBytes(out, content);
		writeString(out, userName);
		writeString(out, signature);
		writeString(out, birthday);
		out.writeByte(sex);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		type = in.readByte();
		filename = in.readUTF();
		content = readBytes(in);
		userName = in.readUTF();
		signature = in.readUTF();
		birthday = in.readUTF();
		sex = in.readByte();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply body holds only the avatar address.
		avatarURL = in.readUTF();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		writeString(out, avatarURL);
	}
}
