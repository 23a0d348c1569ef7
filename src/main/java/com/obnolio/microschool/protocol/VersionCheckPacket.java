/*
 * Sends the request of VersionInfo and reads its reply unchanged, under its own command number.
 */
package com.obnolio.microschool.protocol;

/**
 * 关于页的手动版本检查 4689，应答 4690（解码为 UpgradeInfoPacket）。
 */
public class VersionCheckPacket extends VersionInfo {

	private static final long serialVersionUID = 6297790234417712153L;

	public static final short COMMAND = 4689;
}
