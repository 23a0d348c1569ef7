/*
 * Looks up a user by phone number. The request body is the search string, and the reply body
 * describes the found user. writeTo and readRequest cover the request, while readFrom and
 * writeReply cover the reply, so the two layouts change independently.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按手机号查找用户 4615，应答 4616（解码为 FriendRequestPacket）。role 2 为家长。
 */
public class PhoneSearchPacket extends Packet {

	private static final long serialVersionUID = 7614024677266522814L;

	public static final short COMMAND = 4615;

	/**
	 * Sent with writeString, so a null search goes out as "".
	 */
	public String search;
	public boolean bExist;
	public byte role;
	public long guest;
	public String userName;
	public byte sex;
	public String signature;
	public boolean bAddFriendCheck;
	public String avatarURL;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, search);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		search = in.readUTF();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// All reply fields are read even when bExist is false, and writeReply writes them in every
		// case. Both sides must therefore keep the full field list whatever bExist is.
		bExist = in.readBoolean();
		role = in.readByte();
		guest = in.readLong();
		userName = in.readUTF();
		sex = in.readByte();
		signature = in.readUTF();
		bAddFriendCheck = in.readBoolean();
		avatarURL = in.readUTF();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeBoolean(bExist);
		out.writeByte(role);
		out.writeLong(guest);
		writeString(out, userName);
		out.writeByte(sex);
		writeString(out, signature);
		out.writeBoolean(bAddFriendCheck);
		writeString(out, avatarURL);
	}
}
