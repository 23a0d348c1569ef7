/*
 * Logs in with a phone number and password. The request is phoneNumber, password and version. The
 * reply begins with userId, then phoneNumber and password, then profile fields, role, the child
 * fields, five parallel string arrays, and the favorite ids with their names. readFrom and
 * writeReply must list fields in identical order, because nothing on the wire marks where one
 * field ends. Decoding a reply leaves version as it was sent.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 手机号+密码登录 4609，应答 4610（用户资料）。
 * child* 用于家长（role 2）；school*、leadClassNames、teachClassNames、subjectNames 按下标对应；favoriteIDs 与 favoriteNames 同。
 */
public class LoginResult extends Packet {

	private static final long serialVersionUID = 2541085843618034730L;

	public static final short COMMAND = 4609;

	public String phoneNumber;
	public String password;
	public int version;
	public long userId;
	public String userName;
	public int exp;
	public int level;
	public byte sex;
	public String signature;
	public String birthday;
	public String avatarURL;
	public byte role;
	public String childName;
	public byte childSex;
	public String[] childClassInfos;
	public String[] schoolNames;
	public String[] leadClassNames;
	public String[] teachClassNames;
	public String[] subjectNames;
	public long[] favoriteIDs;
	public String[] favoriteNames;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, phoneNumber);
		writeString(out, password);
		out.writeInt(version);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		phoneNumber = in.readUTF();
		password = in.readUTF();
		version = in.readInt();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply puts userId first, ahead of the credentials, while the request carries no
		// userId at all.
		userId = in.readLong();
		phoneNumber = in.readUTF();
		password = in.readUTF();
		userName = in.readUTF();
		exp = in.readInt();
		level = in.readInt();
		sex = in.readByte();
		signature = in.readUTF();
		birthday = in.readUTF();
		avatarURL = in.readUTF();
		role = in.readByte();
		// The child fields are read whatever role holds, so they occupy their slots in every
		// reply.
		childName = in.readUTF();
		childSex = in.readByte();
		childClassInfos = readStrings(in);
		schoolNames = readStrings(in);
		leadClassNames = readStrings(in);
		teachClassNames = readStrings(in);
		subjectNames = readStrings(in);
		// favoriteIDs[0] goes with favoriteNames[0], and so on. The two arrays are decoded
		// separately, so nothing here checks that their lengths agree.
		favoriteIDs = readLongs(in);
		favoriteNames = readStrings(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeLong(userId);
		writeString(out, phoneNumber);
		writeString(out, password);
		writeString(out, userName);
		out.writeInt(exp);
		out.writeInt(level);
		out.writeByte(sex);
		writeString(out, signature);
		writeString(out, birthday);
		writeString(out, avatarURL);
		out.writeByte(role);
		writeString(out, childName);
		out.writeByte(childSex);
		writeStrings(out, childClassInfos);
		writeStrings(out, schoolNames);
		writeStrings(out, leadClassNames);
		writeStrings(out, teachClassNames);
		writeStrings(out, subjectNames);
		writeLongs(out, favoriteIDs);
		writeStrings(out, favoriteNames);
	}
}
