/*
 * Logs in automatically on reconnect. The request is userId, version, password and
 * currentDeviceId. The reply starts with userId and password again, then the account counters,
 * relation, two sync flags, the last login time and device, and startImg. Decoding a reply
 * overwrites userId and password but leaves version and currentDeviceId as they were sent.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 重连时的自动登录 4353，应答 4354。
 * 应答 lastLoginTime 为 0 时是 null；lastDeviceId 是上次登录的设备。
 */
public class LoginRequest extends Packet {

	private static final long serialVersionUID = 1158124924796495713L;

	public static final short COMMAND = 4353;

	public long userId;
	public int version;
	public String password;
	public String currentDeviceId;
	public int exp;
	public int level;
	public byte relation;
	public boolean bSynContactSign;
	public Date lastLoginTime;
	public String lastDeviceId;
	public boolean bSynSign;
	public String startImg;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(userId);
		out.writeInt(version);
		writeString(out, password);
		writeString(out, currentDeviceId);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		userId = in.readLong();
		version = in.readInt();
		password = in.readUTF();
		currentDeviceId = in.readUTF();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		userId = in.readLong();
		password = in.readUTF();
		exp = in.readInt();
		level = in.readInt();
		relation = in.readByte();
		bSynContactSign = in.readBoolean();
		// The date is handled by the shared readDate/writeDate pair, so its wire size is set
		// there, and every field after it depends on that size matching on both ends.
		lastLoginTime = readDate(in);
		lastDeviceId = in.readUTF();
		bSynSign = in.readBoolean();
		startImg = in.readUTF();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeLong(userId);
		writeString(out, password);
		out.writeInt(exp);
		out.writeInt(level);
		out.writeByte(relation);
		out.writeBoolean(bSynContactSign);
		writeDate(out, lastLoginTime);
		writeString(out, lastDeviceId);
		out.writeBoolean(bSynSign);
		writeString(out, startImg);
	}
}
