/*
 * Reuses the wire layout of GroupDeleteRequest unchanged and adds only its own serial id.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4674：GroupDeleteRequest 的应答。
 */
public class StatusResultPacket extends GroupDeleteRequest {

	private static final long serialVersionUID = 85153257817184182L;
}
