/*
 * Holds both halves of a version check. The request is the int version and the version string,
 * written by writeTo and read by readRequest. The reply is a boolean followed by three strings,
 * written by writeReply and read by readFrom. Subclasses that extend the reply must append their
 * fields after these.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 版本检查的请求（版本号）与应答（是否有新版本、最新版本号、说明、下载地址），
 * VersionCheckPacket/UpgradeInfoPacket 与 UpgradePack 共用。
 */
public class VersionInfo extends Packet {

	private static final long serialVersionUID = 3749160766937979940L;

	public int version;
	public String vesionNum;
	public boolean bUpgrade;
	public String lastVesionNum;
	public String upgradeText;
	public String upgradeURL;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(version);
		writeString(out, vesionNum);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		version = in.readInt();
		vesionNum = in.readUTF();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		bUpgrade = in.readBoolean();
		lastVesionNum = in.readUTF();
		upgradeText = in.readUTF();
		upgradeURL = in.readUTF();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeBoolean(bUpgrade);
		writeString(out, lastVesionNum);
		writeString(out, upgradeText);
		writeString(out, upgradeURL);
	}
}
