/*
 * Reuses the wire layout of ChangeTeachInfoPacket unchanged and adds only its own serial id.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4660：ChangeTeachInfoPacket 的应答。
 */
public class TeachingActionPacket extends ChangeTeachInfoPacket {

	private static final long serialVersionUID = 8673118203157146212L;
}
