/*
 * Decodes with CreateGroupRequest's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4694：CreateGroupRequest 的应答。
 */
public class ErrorInfoPacket extends CreateGroupRequest {

	private static final long serialVersionUID = 6941170810610968985L;
}
