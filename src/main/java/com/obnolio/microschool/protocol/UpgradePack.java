/*
 * Uses the request and reply of VersionInfo and appends one upgrade-type byte after the base reply
 * fields. super runs first on both sides so that this byte always stays last.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 连接后自动检查升级 4681，应答 4688；upgradeType 1 强制升级，2 可选。
 */
public class UpgradePack extends VersionInfo {

	private static final long serialVersionUID = 6453043460795020165L;

	public static final short COMMAND = 4681;

	public byte upgradeType;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		upgradeType = in.readByte();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		super.writeReply(out);
		out.writeByte(upgradeType);
	}
}
