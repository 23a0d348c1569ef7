/*
 * Reuses the layout of VersionCheckPacket unchanged and adds only its own serial id.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4690：VersionCheckPacket 的应答。
 */
public class UpgradeInfoPacket extends VersionCheckPacket {

	private static final long serialVersionUID = 4126384467973490633L;
}
