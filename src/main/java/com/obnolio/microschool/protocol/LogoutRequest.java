/*
 * Logout request with no fields, so encode sends only the two-byte command number.
 */
package com.obnolio.microschool.protocol;

/**
 * 注销请求，只有命令号。
 */
public class LogoutRequest extends Packet {

	private static final long serialVersionUID = 164292336621069L;

	public static final short COMMAND = 4355;
}
